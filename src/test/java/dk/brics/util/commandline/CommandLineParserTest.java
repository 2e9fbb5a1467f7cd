/*
 * Tests a CommandLineParser built from a flag enum and four typed options. It checks how flags,
 * option values and free arguments are read, how each new parse resets every option to its
 * default, the exact error messages, and the usage text.
 */
package dk.brics.util.commandline;

import java.io.File;
import java.util.Arrays;
import java.util.EnumSet;

import org.junit.Assert;
import org.junit.Test;

public class CommandLineParserTest {

	/**
	 * Flags are named without a sign and switched by "+" or "-" on the command line; VERBOSE
	 * starts off and CHECK starts on.
	 */
	enum TestFlag implements Flag {
		VERBOSE("verbose", false), CHECK("check", true);

		private final String option;

		private final boolean isDefault;

		TestFlag(String option, boolean isDefault) {
			this.option = option;
			this.isDefault = isDefault;
		}

		@Override
		public String getOption() {
			return option;
		}

		@Override
		public boolean isDefault() {
			return isDefault;
		}

		@Override
		public String getDescription() {
			return "flag " + option;
		}
	}

	/**
	 * One option with two names; either name sets the same value, and "anon" is its value when it
	 * is not given.
	 */
	private final StringOption name = new StringOption(new String[] { "-n", "--name" }, "the name", "anon", "NAME");

	private final IntegerOption count = new IntegerOption("-c", "the count", 3, "N");

	private final FileOption out = new FileOption("-o", "the output", "FILE");

	/**
	 * The flag option takes no value; it is true only if it appears.
	 */
	private final FlagOption dry = new FlagOption("-dry", "dry run");

	/**
	 * The parser keeps the values in the option objects above, so every test reads its result from
	 * name, count, out and dry.
	 */
	private final CommandLineParser<TestFlag> parser = new CommandLineParser<TestFlag>(TestFlag.class, name, count, out, dry);

	/**
	 * Flags, typed options and free arguments; a new parse starts from the defaults.
	 */
	@Test
	public void parse() {
		// "+verbose" turns on, "-check" turns off, and "a.txt" and "b.txt" are collected in order
		// even though options stand between them.
		parser.parseArguments(new String[] { "+verbose", "-check", "--name", "bob", "a.txt", "-c", "7", "-o", "x/y", "-dry", "b.txt" });
		Assert.assertEquals(EnumSet.of(TestFlag.VERBOSE), parser.getFlags());
		Assert.assertEquals("bob", name.getValue());
		Assert.assertEquals(Integer.valueOf(7), count.getValue());
		Assert.assertEquals(new File("x/y"), out.getValue());
		Assert.assertTrue(dry.getValue());
		Assert.assertEquals(Arrays.asList("a.txt", "b.txt"), parser.getFreeArguments());

		// With no arguments, CHECK is on again, name is back to "anon" but not set, out has no
		// default and is null, and dry is false.
		parser.parseArguments(new String[] {});
		Assert.assertEquals(EnumSet.of(TestFlag.CHECK), parser.getFlags());
		Assert.assertEquals("anon", name.getValue());
		Assert.assertFalse(name.isSet());
		Assert.assertEquals(Integer.valueOf(3), count.getValue());
		Assert.assertNull(out.getValue());
		Assert.assertFalse(dry.getValue());
		Assert.assertTrue(parser.getFreeArguments().isEmpty());
	}

	@Test
	public void errors() {
		// Cases: a value that is not an integer, an option at the end with no value, an unknown
		// option, and an unknown flag after "+".
		String[][] args = { { "-c", "x" }, { "a", "-c" }, { "-zzz" }, { "+nope" } };
		String[] messages = { "Invalid value x for option -c: Integer expected", "Value expected after option -c",
				"Invalid option: -zzz", "Invalid option: +nope" };
		// Each case must throw IllegalArgumentException whose message matches the entry at the
		// same index.
		for (int i = 0; i < args.length; i++) {
			try {
				parser.parseArguments(args[i]);
				Assert.fail("no error for " + Arrays.toString(args[i]));
			} catch (IllegalArgumentException e) {
				Assert.assertEquals(messages[i], e.getMessage());
			}
		}
	}

	@Test
	public void usage() {
		String nl = System.getProperty("line.separator");
		// Descriptions start in a fixed column, and an option's second name gets a ditto mark
		// instead of repeating its description.
		Assert.assertEquals("Usage: <flags> <options> <files>" + nl
				+ " Flags: +flag=enable, -flag=disable" + nl
				+ "  verbose             flag verbose" + nl
				+ "  check               flag check" + nl
				+ " Options:" + nl
				+ "  -n NAME             the name" + nl
				+ "  --name NAME           --''--" + nl
				+ "  -c N                the count" + nl
				+ "  -o FILE             the output" + nl
				+ "  -dry                dry run" + nl,
				parser.getUsage(new AllpassOptionFilter<TestFlag>()));
	}
}
