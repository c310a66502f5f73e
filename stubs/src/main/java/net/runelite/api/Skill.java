// Stand-in of the host client for running and testing the plugin; not the real client.
package net.runelite.api;

/**
 * Only two of the game's skills, so any other skill name fails in valueOf.
 */
public enum Skill {
    WOODCUTTING,
    FLETCHING
}
