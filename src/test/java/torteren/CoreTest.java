/*
 * Checks the effects of initialising torteren.core: the clojure-wrapper.core namespace is
 * registered and refers clojure.core, main runs through clojure.main, and Object methods forward
 * to bound vars. The value of *ns* is captured before loading so a later test can compare it.
 * Tests that rebind var roots restore or unbind them in finally blocks.
 */
package torteren;

import static org.junit.Assert.*;

import clojure.lang.AFn;
import clojure.lang.IPersistentMap;
import clojure.lang.IPersistentSet;
import clojure.lang.Keyword;
import clojure.lang.Namespace;
import clojure.lang.RT;
import clojure.lang.Ref;
import clojure.lang.Symbol;
import clojure.lang.Var;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

public class CoreTest {

	static Object nsBeforeLoad;

	@BeforeClass
	public static void loadNamespace() throws Exception {
		// Read before the class loads, so the comparison in
		// loadingRegistersTheNamespaceAndBindsMain shows that loading leaves *ns* as it was.
		nsBeforeLoad = RT.CURRENT_NS.deref();
		// Only initialising the class loads the namespace.
		Class.forName("torteren.core");
	}

	static Var var(String name) {
		return RT.var("clojure-wrapper.core", name);
	}

	static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	@Test
	public void mainRunsFormsAndScriptsThroughClojureMain() throws Exception {
		File out = File.createTempFile("out", ".txt");
		String path = out.getAbsolutePath();
		// The first form writes 3 and the second appends ab, giving 3ab.
		core.main(new String[] {"-e", "(spit \"" + path + "\" (+ 1 2))",
			"-e", "(spit \"" + path + "\" (str 'a 'b) :append true)"});
		assertEquals("3ab", read(out));

		File script = File.createTempFile("script", ".clj");
		// With arguments x and y, *command-line-args* reversed and joined gives yx, which
		// overwrites the earlier output.
		Files.write(script.toPath(), ("(spit \"" + path + "\" (apply str (reverse *command-line-args*)))").getBytes("UTF-8"));
		core.main(new String[] {script.getAbsolutePath(), "x", "y"});
		assertEquals("yx", read(out));
	}

	@Test
	public void mainThrowsWhenMainIsUnbound() {
		Var main = var("-main");
		Object root = main.getRawRoot();
		// The original root is restored in finally so later tests still find -main bound.
		main.unbindRoot();
		try {
			core.main(new String[0]);
			fail();
		} catch (UnsupportedOperationException e) {
			assertEquals("clojure-wrapper.core/-main not defined", e.getMessage());
		} finally {
			main.bindRoot(root);
		}
	}

	@Test
	public void loadingRegistersTheNamespaceAndBindsMain() {
		Symbol name = Symbol.intern("clojure-wrapper.core");
		assertTrue(((IPersistentSet) ((Ref) RT.var("clojure.core", "*loaded-libs*").deref()).deref()).contains(name));
		assertSame(RT.var("clojure.core", "map"), Namespace.find(name).getMapping(Symbol.intern("map")));
		assertSame(nsBeforeLoad, RT.CURRENT_NS.deref());
		IPersistentMap meta = var("-main").meta();
		assertEquals("([& args])", RT.printString(meta.valAt(Keyword.intern("arglists"))));
		// Line and column come from where the defn sits in the Clojure source file.
		assertEquals(8, meta.valAt(Keyword.intern("line")));
		assertEquals(1, meta.valAt(Keyword.intern("column")));
		assertEquals("torteren/core.clj", meta.valAt(Keyword.intern("file")));
	}

	@Test
	public void objectMethodsForwardToBoundVarsAndElseFallBack() {
		core instance = new core();
		assertTrue(instance.toString().startsWith("torteren.core@"));
		assertEquals(System.identityHashCode(instance), instance.hashCode());
		assertFalse(instance.equals(new core()));
		try {
			instance.clone();
			fail();
		} catch (Exception e) {
			assertTrue(e instanceof CloneNotSupportedException);
		}

		String[] names = {"-toString", "-hashCode", "-equals", "-clone"};
		Object[] results = {"x", 0x100000007L, true, "copy"};
		for (int i = 0; i < names.length; i++) {
			final Object result = results[i];
			// One-argument invoke serves toString, hashCode and clone, and the two-argument form
			// serves equals.
			var(names[i]).bindRoot(new AFn() {
				public Object invoke(Object self) { return result; }
				public Object invoke(Object self, Object other) { return result; }
			});
		}
		try {
			assertEquals("x", instance.toString());
			// 0x100000007 keeps only its low 32 bits as an int, which is 7.
			assertEquals(7, instance.hashCode());
			assertTrue(instance.equals(new core()));
			assertEquals("copy", instance.clone());
		} finally {
			for (String name : names) {
				// Unbinding returns these vars to the unbound state that the fallback checks above
				// rely on.
				var(name).unbindRoot();
			}
		}
	}
}
