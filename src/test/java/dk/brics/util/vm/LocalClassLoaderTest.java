/*
 * Tests that LocalClassLoader defines classes itself, rather than handing them to its parent, when
 * it finds them in a classes directory or in an added jar. The test copies the compiled bytes of
 * LogEntryType into a temporary directory and into a jar. It loads them through two separate
 * loaders and checks identity, caching, resource lookup and the failure for a missing class.
 */
package dk.brics.util.vm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import dk.brics.util.log.LogEntryType;

public class LocalClassLoaderTest {

	/**
	 * This path, relative to a classpath root, serves both as the file path under the classes
	 * folder and as the jar entry name.
	 */
	private static final String NAME = "dk/brics/util/log/LogEntryType.class";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static byte[] classBytes() throws IOException {
		// The leading slash makes the lookup start at the classpath root instead of this test's
		// package.
		try (InputStream in = LocalClassLoaderTest.class.getResourceAsStream("/" + NAME)) {
			return in.readAllBytes();
		}
	}

	/**
	 * The class comes from the classes directory or jar, defined by the loader itself.
	 */
	@Test
	public void load() throws Exception {
		File classes = folder.newFolder("classes");
		File classFile = new File(classes, NAME);
		// Creates the package directories dk/brics/util/log so the write can succeed.
		classFile.getParentFile().mkdirs();
		Files.write(classFile.toPath(), classBytes());
		Files.writeString(new File(classes, "data.txt").toPath(), "data");
		File jar = new File(folder.getRoot(), "classes.jar");
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			out.putNextEntry(new JarEntry(NAME));
			out.write(classBytes());
			out.closeEntry();
		}

		LocalClassLoader dirLoader = new LocalClassLoader(classes);
		Class<?> fromDir = dirLoader.loadClass(LogEntryType.class.getName());
		Assert.assertSame(dirLoader, fromDir.getClassLoader());
		// A class distinct from the test's own LogEntryType shows that the loader defined a fresh
		// copy instead of delegating.
		Assert.assertNotSame(LogEntryType.class, fromDir);
		Assert.assertEquals(4, fromDir.getEnumConstants().length);
		// A second load returns the same Class object, so loaded classes are cached per loader.
		Assert.assertSame(fromDir, dirLoader.loadClass(LogEntryType.class.getName()));
		Assert.assertEquals(new File(classes, "data.txt").toURI().toURL(), dirLoader.getResource("data.txt"));
		Assert.assertNull(dirLoader.getResource("none.txt"));

		// The root directory does not exist, so any class this loader defines can only come from
		// the jar.
		LocalClassLoader jarLoader = new LocalClassLoader(new File(folder.getRoot(), "none"));
		jarLoader.addClasspath(jar);
		Class<?> fromJar = jarLoader.loadClass(LogEntryType.class.getName());
		Assert.assertSame(jarLoader, fromJar.getClassLoader());
		Assert.assertNotSame(fromDir, fromJar);
		// Platform classes such as String still resolve to the shared class.
		Assert.assertSame(String.class, jarLoader.loadClass("java.lang.String"));
		try {
			// Neither the missing directory nor the jar holds this class, so loading fails and the
			// message is just its binary name.
			jarLoader.loadClass("dk.brics.util.log.LogEntry");
			Assert.fail();
		} catch (ClassNotFoundException e) {
			Assert.assertEquals("dk.brics.util.log.LogEntry", e.getMessage());
		}
	}
}
