/*
 * Handles /sieve for players: with no arguments it prints help, addhand appends the held item to a
 * material's drop table, and reload re-reads the file. Each change is written through
 * Configuration and then pushed into Reward.setupRewards, so new drops apply without a restart.
 * Tab completion offers only the first argument.
 */
package me.jam.ty.sieve;

import java.util.ArrayList;
import java.util.List;

import me.jam.ty.sieve.config.Configuration;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class SieveCommands implements CommandExecutor, TabCompleter {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player) {
            Player player = (Player)sender;
            // A bare /sieve only prints the usage lines and needs no permission.
            if (args.length == 0) {
                player.sendMessage(ChatColor.DARK_GREEN + "========== /sieve commands ==========");
                player.sendMessage(ChatColor.GREEN + "/sieve addhand [sift-able item] [chance] " + ChatColor.DARK_GREEN + "- Adds the item in your hand to the sift-able item drop table with given chance.");
                player.sendMessage(ChatColor.GREEN + "/sieve reload " + ChatColor.DARK_GREEN + "- Reloads the sieve configuration file.");
                return true;
            }
            else if (args.length == 3 && args[0].equals("addhand")) {
                // addhand takes exactly three arguments: the name, the material to sift, and the
                // chance as a percent.
                if (player.hasPermission("sieve.addhand")) {
                    // The chance must be a number before anything is saved, as setupRewards parses
                    // each stored chance.
                    try {
                        Double.parseDouble(args[2]);
                    } catch (NumberFormatException e) {
                        player.sendMessage(ChatColor.RED + "Indicated chance is not a valid number.");
                        return true;
                    }
                    // If the material has no section yet, empty chance and item lists are created
                    // for it, but only when the name resolves to a Material. The key keeps the
                    // case as typed, and Reward upper-cases it when loading.
                    if (Configuration.getConfigFile().get("item-drop." + args[1]) == null) {
                        if (!(Material.getMaterial(args[1].toUpperCase()) == null)) {
                            Configuration.getConfigFile().set("item-drop." + args[1] + ".chances", new ArrayList<String>());
                            Configuration.getConfigFile().set("item-drop." + args[1] + ".items", new ArrayList<ItemStack>());
                            // The empty lists are saved and reloaded before the code below reads
                            // them back from the configuration.
                            Configuration.saveConfig();
                            Configuration.reload();
                            player.sendMessage(ChatColor.GREEN + "Indicated item was not sift-table, added new sift-able item at config.yml");
                        }
                        else {
                            player.sendMessage(ChatColor.RED + "Indicated item is not a valid item.");
                            return true;
                        }
                     }
                    // A new chance and its item are appended at the same index, which keeps the
                    // two lists paired the way setupRewards reads them.
                    List<String> drops = Configuration.getConfigFile().getStringList("item-drop." + args[1] + ".chances");
                    List<ItemStack> items = (List<ItemStack>) Configuration.getConfigFile().getList("item-drop." + args[1] + ".items");
                    // The raw argument string is stored rather than the parsed number, so "12.5"
                    // is saved as typed and later read as 12.5%.
                    drops.add(args[2]);
                    // The whole main-hand stack is stored, including its amount and meta, and the
                    // player's inventory is left unchanged.
                    ItemStack newItem = player.getInventory().getItemInMainHand();
                    items.add(newItem);
                    Configuration.getConfigFile().set("item-drop." + args[1] + ".chances", drops);
                    Configuration.getConfigFile().set("item-drop." + args[1] + ".items", items);
                    Configuration.saveConfig();
                    Configuration.reload();
                    // This rebuilds the in-memory tables, so the new entry drops from the next
                    // sift.
                    Reward.setupRewards();
                    player.sendMessage(ChatColor.GREEN + "Item " + newItem.getType().name() + " has been added to the drop table of " + args[1] + " with amount " + newItem.getAmount() + " and chance " + args[2] + "%");

                }
                else {
                    player.sendMessage(ChatColor.RED + "You do not have permission to use that command.");
                }
                return true;
            }
            else if (args.length == 1 && args[0].equals("reload")) {
                if (player.hasPermission("sieve.reload")) {
                    player.sendMessage(ChatColor.RED + "Reloading sieve configuration file.");
                    // The drop tables are rebuilt from the reloaded file, as addhand does.
                    Configuration.reload();
                    Reward.setupRewards();
                    player.sendMessage(ChatColor.GREEN + "Sieve reload complete.");
                }
                else {
                    player.sendMessage(ChatColor.RED + "You do not have permission to use that command.");
                }
                return true;
            }
            else {
                // Any other argument count or subcommand ends up here, including addhand or reload
                // with the wrong number of arguments.
                player.sendMessage(ChatColor.RED + "Wrong usage, type /sieve for help.");
                return true;
            }
        }
        else {
            // Console and other non-player senders are refused, since addhand needs an inventory.
            sender.sendMessage(ChatColor.RED + "You are not a player!");
            return true;
        }
    }
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> suggestions = new ArrayList<>();
        // Only the first argument is completed, and each subcommand is suggested only to senders
        // with its permission.
        if (command.getName().equalsIgnoreCase("sieve") && args.length == 1) {
            if(sender.hasPermission("sieve.reload")){
                suggestions.add("reload");
            }
            if(sender.hasPermission("sieve.addhand")){
                suggestions.add("addhand");
            }

            return suggestions;
        } else {
            // Returning null hands completion for later arguments back to the server's default.
            return null;
        }
    }
}
