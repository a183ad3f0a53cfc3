// Stand-in for Minecraft 1.16's ClientWorld (intermediary class_638): only its presence counts.
package net.minecraft;

public class class_638 {
}
