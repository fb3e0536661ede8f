// Stand-in for the Minecraft server's Bukkit API: chat colours, sent as a section sign and a code.
package org.bukkit;

public enum ChatColor {
    AQUA('b'), RED('c'), GOLD('6'), YELLOW('e');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }

    public static String stripColor(String text) {
        return text.replaceAll("\u00a7.", "");
    }
}
