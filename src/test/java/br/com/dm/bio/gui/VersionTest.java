/*
 * Checks that Version compares its parts as numbers, so 1.10.0 beats 1.9.2, and that 1.0 equals
 * 1.0.0 yet trails 1.0.1.
 */
package br.com.dm.bio.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VersionTest {

    @Test
    public void comparaParteAParteComoNumeros() {
        assertTrue(new Version("1.10.0").compareTo(new Version("1.9.2")) > 0);
        assertTrue(new Version("1.0").compareTo(new Version("1.0.1")) < 0);
        assertEquals(0, new Version("1.0").compareTo(new Version("1.0.0")));
    }
}
