/*
 * JUnit tests of ClassLoaderHelp: which loader each getter returns, how load turns primitive,
 * descriptor, array and nested-class names into a Class or null, how isPresent and the
 * loader-taking forms answer, and how classes splits a generic type name into the parts that
 * resolve.
 */
package shz.core.cl;

import static org.junit.jupiter.api.Assertions.*;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ClassLoaderHelpTest {

    @Test
    void picksALoader() {
        assertSame(Thread.currentThread().getContextClassLoader(), ClassLoaderHelp.getContext());
        assertSame(ClassLoader.getSystemClassLoader(), ClassLoaderHelp.getSystem());
        assertSame(ClassLoaderHelp.getContext(), ClassLoaderHelp.get());
        assertSame(ClassLoaderHelpTest.class.getClassLoader(), ClassLoaderHelp.get(ClassLoaderHelpTest.class));
        // A null class and a bootstrap class fall back to get().
        assertSame(ClassLoaderHelp.get(), ClassLoaderHelp.get(null));
        assertSame(ClassLoaderHelp.get(), ClassLoaderHelp.get(String.class));
    }

    @Test
    void getFallsBackWhenThereIsNoContextLoader() {
        var thread = Thread.currentThread();
        var saved = thread.getContextClassLoader();
        // With no context loader, get() falls back to the loader that loaded ClassLoaderHelp; the
        // finally restores the saved loader so later tests see the usual one.
        thread.setContextClassLoader(null);
        try {
            assertSame(ClassLoaderHelp.class.getClassLoader(), ClassLoaderHelp.get());
        } finally {
            thread.setContextClassLoader(saved);
        }
    }

    @Test
    void resolvesAClassName() {
        assertSame(int[][].class, ClassLoaderHelp.load("[[I"));
        assertSame(String[].class, ClassLoaderHelp.load("java.lang.String[]"));
        assertSame(Map.Entry.class, ClassLoaderHelp.load("java.util.Map.Entry"));
        assertSame(String.class, ClassLoaderHelp.load("java.lang.String", false, ClassLoaderHelp.get()));
        assertNull(ClassLoaderHelp.load("no.such.Name"));
    }

    @Test
    void descriptorPrimitiveAndWrapperNamesGiveThePrimitive() {
        // The one-letter descriptor I, the keyword int and the wrapper name all map to int.class.
        assertSame(int.class, ClassLoaderHelp.load("I"));
        assertSame(int.class, ClassLoaderHelp.load("int"));
        assertSame(int.class, ClassLoaderHelp.load("java.lang.Integer"));
        assertSame(void.class, ClassLoaderHelp.load("java.lang.Void"));
        assertSame(double.class, ClassLoaderHelp.load("double", false, ClassLoaderHelp.get()));
    }

    @Test
    void arrayForms() {
        assertSame(String[].class, ClassLoaderHelp.load("[Ljava.lang.String;"));
        assertSame(String[][].class, ClassLoaderHelp.load("[[Ljava.lang.String;"));
        assertSame(char[].class, ClassLoaderHelp.load("char[]"));
        // An unknown element type gives null, not an array.
        assertNull(ClassLoaderHelp.load("[Lno.such.Name;"));
    }

    @Test
    void nestedClassRetryTurnsOnlyTheLastDot() {
        assertSame(Map.Entry.class, ClassLoaderHelp.load("java.util.Map.Entry", false, ClassLoaderHelp.get()));
        // Only the last dot is retried as $, so a name whose outer levels already use $ resolves.
        assertSame(Outer.Inner.Deepest.class, ClassLoaderHelp.load("shz.core.cl.ClassLoaderHelpTest$Outer$Inner.Deepest"));
        // With every level dotted, turning the last dot gives Outer$Inner still under a dotted
        // Outer, which does not load.
        assertNull(ClassLoaderHelp.load("shz.core.cl.ClassLoaderHelpTest.Outer.Inner"));
        // A name with no dot, or one ending in a dot, has no nested form to try.
        assertNull(ClassLoaderHelp.load("NoDot"));
        assertNull(ClassLoaderHelp.load("java.util."));
    }

    @Test
    void blankNameOrNullLoaderGivesNull() {
        assertNull(ClassLoaderHelp.load(null));
        assertNull(ClassLoaderHelp.load(""));
        assertNull(ClassLoaderHelp.load(" \t"));
        assertNull(ClassLoaderHelp.load(" ", false, ClassLoaderHelp.get()));
        // A null loader makes load return null rather than fall back to a default loader.
        assertNull(ClassLoaderHelp.load("java.lang.String", false, null));
    }

    @Test
    void loaderTakingFormsUseTheGivenLoader() throws Exception {
        // A loader that sees only the boot classes cannot find this test class.
        try (var bare = new URLClassLoader(new URL[0], null)) {
            assertNull(ClassLoaderHelp.load(ClassLoaderHelpTest.class.getName(), false, bare));
            assertFalse(ClassLoaderHelp.isPresent(ClassLoaderHelpTest.class.getName(), bare));
            // java.lang.String is a boot class, so the same bare loader does find it.
            assertTrue(ClassLoaderHelp.isPresent("java.lang.String", bare));
        }
    }

    @Test
    void tellsWhetherAClassExists() {
        assertTrue(ClassLoaderHelp.isPresent("java.util.List"));
        assertTrue(ClassLoaderHelp.isPresent("java.util.Map.Entry", ClassLoaderHelp.get()));
        assertFalse(ClassLoaderHelp.isPresent("no.such.Name"));
        assertFalse(ClassLoaderHelp.isPresent("java.util.List", null));
    }

    @Test
    void parsesAGenericType() {
        // Names come back innermost first, with the outer raw type last.
        assertEquals(List.of(String.class, List.class), ClassLoaderHelp.classes("java.util.List<java.lang.String>"));
        assertEquals(List.of(String.class, Map.Entry.class, List.class),
                ClassLoaderHelp.classes("java.util.List<java.util.Map.Entry<java.lang.String>>"));
        assertEquals(List.of(), ClassLoaderHelp.classes(""));
        assertEquals(List.of(), ClassLoaderHelp.classes(null, ClassLoaderHelp.get()));
    }

    @Test
    void genericSegmentsThatDoNotResolveAreLeftOut() {
        // The inner segment holds two comma-separated names, which do not resolve as one name, so
        // only Map is kept.
        assertEquals(List.of(Map.class), ClassLoaderHelp.classes("java.util.Map<java.lang.String, java.lang.Object>"));
        assertEquals(List.of(), ClassLoaderHelp.classes("no.such.Name<no.such.Other>"));
    }

    /**
     * Three levels deep so the nested-name retry can be tried on a name that mixes $ and dots.
     */
    static class Outer {
        static class Inner {
            static class Deepest {
            }
        }
    }

}
