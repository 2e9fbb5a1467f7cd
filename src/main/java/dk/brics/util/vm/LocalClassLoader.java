/*
 * Loads classes from a list of class path entries, each a directory of class files or a jar file,
 * searched in the order they were added. The null parent means delegation reaches only the
 * bootstrap loader before findClass runs. findClass reads the bytes through loadClassData, defines
 * the class and caches it by name. Resources are looked up as files resolved against each entry.
 */
package dk.brics.util.vm;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class LocalClassLoader extends ClassLoader
{
	/**
	 * Caching by name keeps this loader from defining the same class twice, which defineClass
	 * would reject with a LinkageError.
	 */
	protected Map<String,Class<?>> foundClassesMap = new Hashtable<String,Class<?>>();
	protected List<File> baseDirectoryList = new ArrayList<File>();

	public LocalClassLoader()
	{
		// A null parent makes the bootstrap class loader the only delegate.
		super(null);
	}

	public LocalClassLoader(final File classpath)
	{
		this();
		addClasspath(classpath);
	}

	public void addClasspath(final File classpath)
	{
		baseDirectoryList.add(classpath);
	}

	@Override
	public Class<?> findClass(final String name)
		throws ClassNotFoundException
	{
		if(foundClassesMap.containsKey(name))
		{
			return foundClassesMap.get(name);
		}
		// Null means no entry held the class, which leads to the ClassNotFoundException below.
		final byte[] b = loadClassData(name);
		if(b != null)
		{
			final Class<?> clazz = defineClass(name,b,0,b.length);
			foundClassesMap.put(name,clazz);
			return clazz;
		}
		throw new ClassNotFoundException(name);
	}

	private byte[] loadClassData(final String classname)
	{
		byte[] res = null;
		try
		{
			// Turns a binary name such as a.b.C into the relative path a/b/C.
			final String filename = classname.replaceAll("\\.","/");
			for(final File basedir : baseDirectoryList)
			{
				if(basedir.isDirectory())
				{
					final File classfile = new File(basedir,filename+".class");
					if(classfile.exists())
					{
						// The buffer is sized from the file length, and readFully fills it.
						res = new byte[(int)classfile.length()];
						final FileInputStream in = new FileInputStream(classfile);
						try
						{
							readFully(in,res);
						}
						finally
						{
							in.close();
						}
						return res;
					}
				}
				else
				{
					// Entries that are neither a directory nor named .jar are skipped.
					if(basedir.getName().endsWith(".jar"))
					{
						// An IOException while opening or reading this jar is swallowed, and the
						// search moves on to the next entry.
						try (final JarFile jarFile = new JarFile(basedir))
						{
							final JarEntry jarEntry = jarFile.getJarEntry(filename+".class");
							if(jarEntry != null)
							{
								res = new byte[(int)jarEntry.getSize()];
								readFully(jarFile.getInputStream(jarEntry),res);
							}
							if(res != null)
							{
								return res;
							}
						}
						catch(final IOException e)
						{
						}
					}
				}
			}
		}
		catch(final Exception e)
		{
			// Other exceptions are printed, and the method then returns whatever res holds.
			e.printStackTrace();
		}
		return res;
	}

	// a single read() may return fewer bytes than requested, e.g. for compressed jar entries
	private static void readFully(final InputStream in,
	                              final byte[] buffer)
		throws IOException
	{
		int offset = 0;
		while(offset < buffer.length)
		{
			final int count = in.read(buffer,offset,buffer.length-offset);
			// A negative count means the stream has ended; any bytes not yet filled keep their
			// zero value.
			if(count < 0)
			{
				break;
			}
			offset += count;
		}
	}

	@Override
	protected URL findResource(final String name)
	{
		try
		{
			for(final File basedir : baseDirectoryList)
			{
				// The first entry that has a file at this relative path wins.
				final File file = new File(basedir,name);
				if(file.exists())
				{
					final URI uri = file.toURI();
					return uri.toURL();
				}
			}
			// When no entry matches, ClassLoader's own lookup is used.
			return super.findResource(name);
		}
		catch(final MalformedURLException e)
		{
			// A file path that cannot form a URL yields no resource.
			return null;
		}
	}
}
