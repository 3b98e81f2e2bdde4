/*
 * Calls the library's helpers as a caller would and prints what they return: class name
 * resolution, three ids in a row, and two kinds of bit-set config.
 */
import java.util.List;

import shz.core.cl.ClassLoaderHelp;
import shz.core.id.IdProducer;
import shz.core.id.IntIdProducer;
import shz.core.structure.config.BigMapConfig;
import shz.core.structure.config.Config;

/**
 * Uses the library as a caller would and prints what comes back.
 */
public class Example {

    public static void main(String[] args) {
        for (var name : List.of("I", "java.lang.Long", "[[I", "[Ljava.lang.String;", "java.util.Map.Entry", "no.such.Name"))
            System.out.println("load(" + name + ") = " + ClassLoaderHelp.load(name));
        var type = "java.util.Map<java.util.List<java.lang.String>>";
        System.out.println("classes(" + type + ") = " + ClassLoaderHelp.classes(type));

        IdProducer<Integer, Object> ids = new IntIdProducer();
        for (int i = 0; i < 3; i++)
            System.out.println("id = " + ids.next());

        var config = new Config();
        config.add(0, 5);
        // add sets bit indexes 0 and 5 and join ORs in bits 1 and 2, so the config prints as
        // 100111 and contains(0b11) is true because bits 0 and 1 are both set.
        config.join(0b110L);
        System.out.println("config = " + Long.toBinaryString(config.getConfig()) + ", has(5) = " + config.has(5)
                + ", contains(0b11) = " + config.contains(0b11L));

        var big = new BigMapConfig();
        // 3 is bit 3 of word 0, 64 is bit 0 of word 1 and 1000 is bit 40 of word 15, so big holds
        // all of small and more: gt is true and eq is false.
        big.add(3L, 64L, 1000L);
        var small = new BigMapConfig();
        small.add(64L);
        System.out.println("big = " + big.getConfigs() + ", has(1000) = " + big.has(1000L)
                + ", gt(small) = " + big.gt(small) + ", eq(small) = " + big.eq(small));
    }

}
