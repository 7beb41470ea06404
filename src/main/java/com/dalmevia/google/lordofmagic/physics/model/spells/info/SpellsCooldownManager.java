/*
 * Tracks spells that are cooling down as a list of holders keyed by SpellInfoManager.getHash.
 * addCooldown starts or restarts a holder, updateCooldowns counts every holder down and recycles
 * it once it drops below zero, and the lookups search the list by key. All callers share the
 * static instance, whose list init replaces.
 */
package com.dalmevia.google.lordofmagic.physics.model.spells.info;

import com.dalmevia.google.lordofmagic.RecycledObjFactory;

import java.io.Serializable;
import java.util.ArrayList;

public class SpellsCooldownManager implements Serializable {

    static final long serialVersionUID = -1853912878365658665L;

    public static transient SpellsCooldownManager instance = new SpellsCooldownManager();

    private ArrayList<Holder> list = new ArrayList<Holder>();

    public final static void init() {
        instance.list = new ArrayList<Holder>();
    }

    public Holder createHolder() {
        return new Holder();
    }

    /**
     * After a removal, the next holder shifts into slot i, so i and len step back to visit it. A
     * holder started at 2 reads 1, then 0, and is removed on the third call.
     */
    public void updateCooldowns() {
        for (int i = 0, len = list.size(); i < len; i++) {
            Holder h = list.get(i);
            h.cooldown--;
            if (h.cooldown < 0) {
                list.remove(i);
                RecycledObjFactory.recycleSpellCooldownHolder(h);
                len--;
                i--;
            }
        }
    }

    public boolean isOnCooldown(int school, int spell) {
        return getHolder(school, spell) != null;
    }

    public int getCooldown(int school, int spell) {
        Holder h = getHolder(school, spell);
        return h == null ? 0 : h.cooldown;
    }

    private Holder getHolder(int school, int spell) {
        Holder h = null;
        int hash = SpellInfoManager.getHash(school, spell);
        for (int i = 0, len = list.size(); i < len; i++) {
            h = list.get(i);
            if (h.hash == hash) return h;
        }
        return null;
    }

    /**
     * The spell needs a loaded row at its current level because info is used unchecked. A cooldown
     * of zero or less adds nothing, and an active cooldown is reset, not extended.
     */
    public void addCooldown(int school, int spell) {
        FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(school, spell);
        int cooldown = info.cooldown;

        if (cooldown > 0) {
            Holder h = getHolder(school, spell);
            if (h == null) {
                h = RecycledObjFactory.getSpellCooldownHolder();
                h.cooldown = cooldown;
                h.hash = SpellInfoManager.getHash(school, spell);
                list.add(h);
            } else {
                h.cooldown = cooldown;
            }
        }
    }

    public class Holder implements Serializable {

        private static final long serialVersionUID = 1L;

        int hash;
        int cooldown;
    }
}
