// Stand-in of the host client for running and testing the plugin; not the real client.
package net.unethicalite.api.events;

import net.runelite.api.Skill;

public class ExperienceGained {
    private final Skill skill;

    public ExperienceGained(Skill skill) {
        this.skill = skill;
    }

    public Skill getSkill() {
        return skill;
    }
}
