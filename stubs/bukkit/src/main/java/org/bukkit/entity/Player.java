// Stand-in for the Bukkit API's org.bukkit.entity.Player: a player who receives messages (printed as
// "[to NAME] text"), may be an operator, holds permission attachments and potion effects.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player extends HumanEntity implements OfflinePlayer, CommandSender {
	private boolean online;
	private boolean op;
	private final List<PermissionAttachment> attachments = new ArrayList<>();
	private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();

	public Player(String name) {
		super(name);
	}

	@Override
	public Player getPlayer() {
		return online ? this : null;
	}

	public boolean isOnline() {
		return online;
	}

	/** Going offline drops the permission attachments, as they last one session. */
	public void setOnline(boolean online) {
		this.online = online;
		if (!online)
			attachments.clear();
	}

	@Override
	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	@Override
	public void sendMessage(String message) {
		Bukkit.getServer().print("[to " + getName() + "] " + message);
	}

	/** The value set last through an attachment wins; otherwise operators have every node. */
	@Override
	public boolean hasPermission(String node) {
		for (int i = attachments.size() - 1; i >= 0; i--) {
			Boolean value = attachments.get(i).getPermissions().get(node);
			if (value != null)
				return value;
		}
		// No node defaults apply here, unlike Bukkit: a node defaulting to true stays false for
		// non-operators.
		return op;
	}

	public PermissionAttachment addAttachment(Plugin plugin) {
		PermissionAttachment attachment = new PermissionAttachment();
		attachments.add(attachment);
		return attachment;
	}

	public boolean addPotionEffect(PotionEffect effect) {
		effects.put(effect.getType(), effect);
		return true;
	}

	public boolean hasPotionEffect(PotionEffectType type) {
		return effects.containsKey(type);
	}

	public void removePotionEffect(PotionEffectType type) {
		effects.remove(type);
	}

	public Collection<PotionEffect> getActivePotionEffects() {
		return new ArrayList<>(effects.values());
	}
}
