// Stand-in for the Bukkit server API: a liquid flows from a block through one of its faces.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.event.Event;

public class BlockFromToEvent extends Event {

    private final Block block;
    private final BlockFace face;

    public BlockFromToEvent(Block block, BlockFace face) {
        this.block = block;
        this.face = face;
    }

    public Block getBlock() {
        return block;
    }

    public BlockFace getFace() {
        return face;
    }
}
