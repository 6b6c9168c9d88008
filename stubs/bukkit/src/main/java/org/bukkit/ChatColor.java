// Stand-in for the Bukkit API's ChatColor: the colours the plugin uses, and translation of '&'-style codes.
package org.bukkit;

/**
 * Only six colours, unlike Bukkit's full set.
 */
public enum ChatColor {
    GRAY('7'), GREEN('a'), DARK_GREEN('2'), RED('c'), DARK_RED('4'), WHITE('f');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }

    public static String translateAlternateColorCodes(char altColorChar, String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            char code = Character.toLowerCase(chars[i + 1]);
            if (chars[i] == altColorChar && "0123456789abcdefklmnor".indexOf(code) >= 0) {
                chars[i] = '§';
                chars[i + 1] = code;
            }
        }
        return new String(chars);
    }
}
