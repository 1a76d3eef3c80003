// Stand-in for the Bukkit server API: the chat colour codes that the plug-ins use.
package org.bukkit;

public enum ChatColor {
    DARK_GREEN('2'), DARK_RED('4'), GREEN('a'), RED('c');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    /** Removes every colour code from the text. */
    public static String stripColor(String text) {
        // Drops § and any next character; Bukkit strips only colour codes.
        return text.replaceAll("\u00a7.", "");
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
