/*
 * Holds a version string with surrounding whitespace removed and orders it against another
 * version.
 */
package br.com.dm.bio.gui;

/**
 *
 * Versão do programa (ex.: 1.0.3), comparada parte a parte como números.
 */
public class Version implements Comparable<Version> {

    private final String version;

    public Version(String version) {
        this.version = version.trim();
    }

    public String get() {
        return version;
    }

    /**
     * Missing parts count as 0, so 1.0 equals 1.0.0, and 1.10 is greater than 1.9. A non-numeric
     * part throws NumberFormatException.
     */
    @Override
    public int compareTo(Version outra) {
        String[] partes = version.split("\\.");
        String[] outras = outra.version.split("\\.");
        for (int i = 0; i < Math.max(partes.length, outras.length); i++) {
            int a = i < partes.length ? Integer.parseInt(partes[i]) : 0;
            int b = i < outras.length ? Integer.parseInt(outras[i]) : 0;
            if (a != b) {
                return Integer.compare(a, b);
            }
        }
        return 0;
    }
}
