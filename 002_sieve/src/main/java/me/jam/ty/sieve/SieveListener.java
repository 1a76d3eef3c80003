/*
 * Runs each sieve as a glass block paired with a small, invisible armor stand whose block
 * coordinates match the glass. Placing an item named "Sieve" spawns the stand. A right-click while
 * holding a sift-able material puts that material on the stand's helmet. Each later right-click
 * turns the stand's head 22.5 degrees, and when the head's X angle reads back as 0 the rewards
 * drop and the helmet is cleared. Breaking the glass removes the stand and returns the sieve item
 * and any helmet contents. The helmet holds the material being sifted, and the head pose records
 * its progress.
 */
package me.jam.ty.sieve;

import java.util.List;

import me.jam.ty.sieve.config.Configuration;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class SieveListener implements Listener {

     @EventHandler
    public void PlayerPlaceSieve(BlockPlaceEvent event) {
         // The block type is not checked, so any item named exactly "Sieve" creates a stand.
         if (event.getItemInHand().getItemMeta()!= null) {
             if (event.getItemInHand().getItemMeta().getDisplayName().equals("Sieve")) {
                 Block block = event.getBlockPlaced();
                 Location loc = block.getLocation();
                 // Centring the stand on the block's X and Z keeps its block coordinates equal to
                 // the glass, which the break and interact handlers compare.
                 loc.setX(loc.getBlockX()+0.5);
                 loc.setZ(loc.getBlockZ() + 0.5);
                 ArmorStand armorStand = (ArmorStand) loc.getWorld().spawnEntity(loc, EntityType.ARMOR_STAND);
                 armorStand.setInvulnerable(false);
                 armorStand.setGravity(false);
                 armorStand.setVisible(false);
                 armorStand.setSmall(true);

                 armorStand.setHealth(0.5);
                 // The name tag text and whether it shows both come from the config when the stand
                 // is placed.
                 armorStand.setCustomName(Configuration.getConfigFile().getString("sieve.tag-text"));
                 if (Configuration.getConfigFile().getBoolean("sieve.show-tag")) {
                     armorStand.setCustomNameVisible(true);
                 }
                 else {
                     armorStand.setCustomNameVisible(false);
                 }

             }
         }
     }

    @EventHandler
    public void PlayerBreakSieve(BlockBreakEvent event) {
         // Any glass break is checked, but only glass with a stand at the same block coordinates
         // is treated as a sieve.
         if (event.getBlock().getType().equals(Material.GLASS)) {
             Location loc = event.getBlock().getLocation();

             int locX = loc.getBlockX();
             int locY = loc.getBlockY();
             int locZ = loc.getBlockZ();

             // The search is centred on the player with a 4-block reach on each axis, so the stand
             // must lie inside that box around whoever breaks the block.
             List<Entity> entityList = event.getPlayer().getNearbyEntities(4.0,4.0,4.0);
             for (Entity e : entityList) {
                 if (e instanceof ArmorStand) {
                     ArmorStand sieve = (ArmorStand) e;
                     Location locE = e.getLocation();
                     int elocX = locE.getBlockX();
                     int elocY = locE.getBlockY();
                     int elocZ = locE.getBlockZ();
                     if (locX==elocX && locY == elocY && locZ == elocZ) {
                         // The break is cancelled and the block is cleared by hand, so the named
                         // sieve item can be dropped in place of normal break handling.
                         event.setCancelled(true);
                         event.getBlock().setType(Material.AIR);
                         e.remove();
                         loc.getWorld().dropItem(loc, new SieveItem().sieve);

                         // A material that was still loaded on the helmet is returned as well.
                         if (!sieve.getHelmet().getType().equals(Material.AIR)) {
                             loc.getWorld().dropItem(loc, sieve.getHelmet());
                         }
                     }
                 }
             }
         }
    }

     @EventHandler
     public void PlayerInteractSieve(PlayerInteractEvent event) {
         // Only right-clicks on a block count, and the null check keeps getClickedBlock from being
         // used when it returns nothing.
         if (event.getAction().equals(Action.RIGHT_CLICK_BLOCK) && event.getClickedBlock() != null) {
             Block block = event.getClickedBlock();
             Location loc = block.getLocation();
             int blockLocX = loc.getBlockX();
             int blockLocY = loc.getBlockY();
             int blockLocZ = loc.getBlockZ();

             if (event.getClickedBlock().getBlockData().getMaterial().equals(Material.GLASS)) {

                 // The same 4-block search around the player as in the break handler finds the
                 // stand on the clicked glass.
                 List<Entity> entityList = event.getPlayer().getNearbyEntities(4.0,4.0,4.0);
                 for (Entity e : entityList) {
                     Location entityLoc = e.getLocation();
                     int eLocX = entityLoc.getBlockX();
                     int eLocY = entityLoc.getBlockY();
                     int eLocZ = entityLoc.getBlockZ();

                     if (blockLocX == eLocX && blockLocY == eLocY && blockLocZ == eLocZ) {
                         if (e instanceof ArmorStand) {
                             // Cancelling stops the normal right-click use of the glass block or
                             // held item.
                             event.setCancelled(true);
                             ArmorStand sieve = (ArmorStand) e;



                                 // A helmet that already holds a sift-able material means this
                                 // click advances the sift. Otherwise the else-if below tries to
                                 // load one.
                                 if (Reward.isValidBlock(sieve.getHelmet().getType())) {

                                     // Each click adds 22.5 degrees to the head's X rotation, so
                                     // one full turn takes sixteen steps.
                                     sieve.setHeadPose(sieve.getHeadPose().add(Math.toRadians(22.5), 0.0f, 0.0f));

                                     // Particle effects
                                     Location particleLoc = entityLoc;
                                     particleLoc.setY(particleLoc.getY() + 1);
                                     // Particles are optional. The try catches and ignores any
                                     // error from a missing or unknown particle material, so the
                                     // sift still advances.
                                     if (Configuration.getConfigFile().getBoolean("sieve.particle-enabled")) {

                                         try {
                                             Material materialParticle = Material.getMaterial(Configuration.getConfigFile().getString("sieve.particle").toUpperCase());
                                             int count = Configuration.getConfigFile().getInt("sieve.particle-count");
                                             ItemStack itemCrackData = new ItemStack(materialParticle);
                                             sieve.getWorld().spawnParticle(Particle.ITEM_CRACK, particleLoc, count, itemCrackData);
                                         } catch (Exception e2) {

                                         }
                                     }
                                     // End Particle Effects

                                     if (Math.toDegrees(sieve.getHeadPose().getX()) == 0.0) {

                                         // Sound Effect
                                         if (Configuration.getConfigFile().getBoolean("sieve.sound-enabled")) {
                                             // The finish sound name is upper-cased and looked up
                                             // as a Sound constant. Volume and pitch are read as
                                             // whole numbers, and any error skips the sound.
                                             try {
                                                 Sound soundFinish = Sound.valueOf(Configuration.getConfigFile().getString("sieve.sound-finish").toUpperCase());
                                                 int volume = Configuration.getConfigFile().getInt("sieve.sound-volume");
                                                 int pitch = Configuration.getConfigFile().getInt("sieve.sound-pitch");

                                                 event.getPlayer().playSound(loc, soundFinish, volume, pitch);
                                             } catch (Exception sound) {

                                             }
                                         }

                                         // End Sound Effect

                                         loc.setY(loc.getY() + 1);
                                         // Rewards drop one block above the glass, and each one is
                                         // rolled independently by getReward for the helmet's
                                         // material.
                                         for (ItemStack i : Reward.getReward(sieve.getHelmet().getType())) {
                                             loc.getWorld().dropItem(loc, i);
                                         }

                                         // Clearing the helmet ends the cycle, and the next click
                                         // with a sift-able material loads the sieve again.
                                         sieve.setHelmet(new ItemStack(Material.AIR));
                                         } else {
                                         // Sound Effect
                                         if (Configuration.getConfigFile().getBoolean("sieve.sound-enabled")) {

                                             try {
                                                 // Clicks that do not finish the sift play the
                                                 // interact sound instead, with the same volume and
                                                 // pitch settings.
                                                 Sound soundInteract = Sound.valueOf(Configuration.getConfigFile().getString("sieve.sound-interact").toUpperCase());
                                                 int volume = Configuration.getConfigFile().getInt("sieve.sound-volume");
                                                 int pitch = Configuration.getConfigFile().getInt("sieve.sound-pitch");

                                                 event.getPlayer().playSound(loc, soundInteract, volume, pitch);
                                             } catch (Exception sound) {

                                             }
                                         }
                                         // End Sound Effect
                                     }
                                 }
                                 else if (event.getItem() != null && Reward.isValidBlock(event.getItem().getType())) {
                                     // Only one unit of the held material's type is placed on the
                                     // stand, and its meta is not copied.
                                     sieve.setHelmet(new ItemStack(event.getItem().getType()));
                                     // One unit is taken from the held stack to pay for the load.
                                     event.getItem().setAmount(event.getItem().getAmount() - 1);
                                     event.setCancelled(true);
                                 }
                             // Returning after the first matching stand means a single click
                             // handles only one sieve.
                             return;
                         }
                     }
                 }
             }
         }
     }
}
