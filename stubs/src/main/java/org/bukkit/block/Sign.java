// Stand-in for the Bukkit server API: a sign's state; its lines are written back by update().
package org.bukkit.block;

public class Sign extends BlockState {

    private final String[] lines;

    public Sign(Block block) {
        super(block);
        lines = block.getWorld().getSignLines(block);
    }

    public String[] getLines() {
        return lines.clone();
    }

    public String getLine(int index) {
        return lines[index];
    }

    public void setLine(int index, String line) {
        lines[index] = line;
    }

    public boolean update() {
        // Always written back and true; Bukkit returns false once the block is no longer a sign.
        block.getWorld().setSignLines(block, lines);
        return true;
    }
}
