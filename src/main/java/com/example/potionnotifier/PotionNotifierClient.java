/*
 * Watches the local player's status effects at the end of each client tick and shows a short
 * on-screen notice when an effect passes a configured remaining-time threshold or disappears.
 * onEndTick builds a snapshot map of the current effects and compares it with the map from the
 * previous tick, then hands the built message to showNotification. showNotification stores one
 * message and its expiry in static fields, which the HUD callback reads every frame through
 * renderNotification to place and fade it according to ModConfig. Only the newest notification is
 * kept; a later one replaces an earlier one.
 */
package com.example.potionnotifier;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1109;
import net.minecraft.class_124;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3414;
import net.minecraft.class_3675;
import net.minecraft.class_4587;
import net.minecraft.class_5250;
import net.minecraft.class_5251;
import net.minecraft.class_746;

public class PotionNotifierClient implements ClientModInitializer {

    private static class_304 openSettingsKey;
    /**
     * Sound id with namespace "potionnotifier" and path "ui_click"; the event built from it is
     * what playClickSound plays.
     */
    private static final class_2960 CLICK_SOUND_ID = new class_2960("potionnotifier", "ui_click");
    private static final class_3414 CLICK_SOUND_EVENT = new class_3414(CLICK_SOUND_ID);
    /**
     * Written only by showNotification and read by renderNotification; null means there is nothing
     * to draw.
     */
    private static class_2561 currentNotification = null;
    /**
     * Kept within 0..100 on write; it drives both the background opacity and the 4 px text shift.
     */
    private static int currentNotificationShadowPercent = 55;
    private static long currentNotificationUntil = 0L;
    private static final long NOTIFICATION_TIME_MS = 3500L;

    /**
     * Last tick's snapshots keyed by effect, used to spot effects that ended or were reapplied.
     */
    private final Map<class_1291, EffectSnapshot> previousEffects = new HashMap<>();
    /**
     * Per effect, the highest threshold index already announced, so each threshold fires once per
     * application; cleared when the effect ends or is refreshed.
     */
    private final Map<class_1291, Integer> lastWarnedThresholdIndex = new HashMap<>();
    /**
     * Stays false until a baseline snapshot is taken after the player appears.
     */
    private boolean initialized = false;

    @Override
    public void onInitializeClient() {
        // Config is loaded before any handler is registered, so the first tick already reads
        // loaded values.
        ModConfig.loadConfig();

        // Регистрация HUD-рендера для уведомлений
        HudRenderCallback.EVENT.register((matrices, tickCounter) -> {
            renderNotification(matrices);
        });
        
        ClientTickEvents.END_CLIENT_TICK.register(this::onEndTick);

        openSettingsKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.potionnotifier.open_settings",
                class_3675.class_307.field_1668,
                344,
                "category.potionnotifier"
        ));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The loop drains every queued press, but a screen opens only when none is showing, so
            // repeated presses open it once.
            while (openSettingsKey.method_1436()) {
                if (client.field_1755 == null) {
                    client.method_1507(new ModSettingsScreen(null));
                }
            }
        });
    }

    private void onEndTick(class_310 client) {
        class_746 player = client.field_1724;
        // With no player all tracking resets, so the next world starts from a fresh baseline
        // instead of reporting old effects as ended.
        if (player == null) {
            previousEffects.clear();
            lastWarnedThresholdIndex.clear();
            initialized = false;
            return;
        }

        List<ModConfig.WarningThreshold> thresholds = ModConfig.warnings;

        Map<class_1291, EffectSnapshot> currentEffects = new HashMap<>();
        for (class_1293 statusEffectInstance : player.method_6026()) {
            String effectId = class_2378.field_11159.method_10221(statusEffectInstance.method_5579()).toString();
            // Disabled effects are never added to the snapshot.
            if (ModConfig.disabledEffects.contains(effectId)) continue;

            EffectSnapshot previous = previousEffects.get(statusEffectInstance.method_5579());
            int initialDuration;
            if (previous != null) {
                // A longer remaining time than last tick means the effect was reapplied, so its
                // starting duration is reset and its warnings may fire again.
                if (statusEffectInstance.method_5584() > previous.durationTicks) {
                    initialDuration = statusEffectInstance.method_5584();
                    lastWarnedThresholdIndex.remove(statusEffectInstance.method_5579());
                } else {
                    initialDuration = previous.initialDurationTicks;
                }
            } else {
                // An effect seen for the first time treats its current remaining time as its
                // starting duration.
                initialDuration = statusEffectInstance.method_5584();
            }

            currentEffects.put(statusEffectInstance.method_5579(), new EffectSnapshot(
                    statusEffectInstance.method_5584(),
                    statusEffectInstance.method_5578(),
                    initialDuration
            ));
        }

        // The first tick only records a baseline, so effects already active when tracking starts
        // produce no messages.
        if (!initialized) {
            previousEffects.putAll(currentEffects);
            initialized = true;
            return;
        }

        // An effect present last tick but missing now gets the ended message, using its last known
        // amplifier.
        for (Map.Entry<class_1291, EffectSnapshot> entry : previousEffects.entrySet()) {
            if (!currentEffects.containsKey(entry.getKey())) {
                sendActionBar(player, buildEndedMessage(entry.getKey(), entry.getValue().amplifier), ModConfig.endedShadowPercent);
                lastWarnedThresholdIndex.remove(entry.getKey());
            }
        }

        for (Map.Entry<class_1291, EffectSnapshot> entry : currentEffects.entrySet()) {
            int durationTicks = entry.getValue().durationTicks;
            int initialDurationTicks = entry.getValue().initialDurationTicks;

            // The loop keeps the last matching index. A threshold matches when the effect is at or
            // below it, started above it, and has time left. With thresholds of 30 s and 10 s (600
            // and 200 ticks) and a start of 1200 ticks, 590 ticks left matches only index 0, while
            // 190 ticks matches both and yields 1.
            int reachedIndex = -1;
            for (int i = 0; i < thresholds.size(); i++) {
                int thresholdTicks = thresholds.get(i).seconds * 20;
                if (durationTicks <= thresholdTicks && initialDurationTicks > thresholdTicks && durationTicks > 0) {
                    reachedIndex = i;
                }
            }

            int lastWarned = lastWarnedThresholdIndex.getOrDefault(entry.getKey(), -1);
            // Only an index above the last announced one fires, so an entry earlier in the list
            // than one already shown is skipped for that application of the effect.
            if (reachedIndex != -1 && reachedIndex > lastWarned) {
                ModConfig.WarningThreshold threshold = thresholds.get(reachedIndex);
                sendActionBar(player, buildEndingSoonMessage(entry.getKey(), entry.getValue().amplifier, threshold), threshold.shadowPercent);
                lastWarnedThresholdIndex.put(entry.getKey(), reachedIndex);
            }
        }

        // Current snapshots become the baseline for the next tick's comparison.
        previousEffects.clear();
        previousEffects.putAll(currentEffects);
    }

    /**
     * Amplifier 0 adds no number; amplifier 1 appends " 2", and so on.
     */
    private class_5250 effectNameWithLevel(class_1291 statusEffect, int amplifier) {
        class_5250 name = statusEffect.method_5560().method_27662();
        if (amplifier > 0) {
            name = name.method_10852(new class_2585(" " + (amplifier + 1)));
        }
        return name;
    }

    /**
     * The seconds shown are the threshold's configured value, not the exact remaining time; effect
     * name, text and seconds each take their colour from the threshold.
     */
    private class_2561 buildEndingSoonMessage(class_1291 statusEffect, int amplifier, ModConfig.WarningThreshold threshold) {
        class_5250 effectText = effectNameWithLevel(statusEffect, amplifier);
        int effectRgb = ModConfig.parseHexColor(threshold.colorEffect);
        effectText = effectText.method_10862(effectText.method_10866().method_27703(class_5251.method_27717(effectRgb)));
        if (threshold.boldEffect) effectText = effectText.method_27692(class_124.field_1067);

        class_5250 betweenText = new class_2585(" " + threshold.text + " ");
        int textRgb = ModConfig.parseHexColor(threshold.colorText);
        betweenText = betweenText.method_10862(betweenText.method_10866().method_27703(class_5251.method_27717(textRgb)));

        class_5250 secondsText = new class_2585(String.valueOf(threshold.seconds));
        int secondsRgb = ModConfig.parseHexColor(threshold.colorSeconds);
        secondsText = secondsText.method_10862(secondsText.method_10866().method_27703(class_5251.method_27717(secondsRgb)));
        if (threshold.boldSeconds) secondsText = secondsText.method_27692(class_124.field_1067);

        // The parts are appended to an empty literal so each keeps its own style.
        return new class_2585("")
                .method_10852(effectText)
                .method_10852(betweenText)
                .method_10852(secondsText)
                .method_10852(new class_2585(" ").method_27692(class_124.field_1068))
                .method_10852(new class_2588("potionnotifier.gui.sec_dot").method_27692(class_124.field_1068));
    }

    /**
     * Unlike warnings, the ended message takes its colours, bold flag and text from global
     * ModConfig fields.
     */
    private class_2561 buildEndedMessage(class_1291 statusEffect, int amplifier) {
        class_5250 effectText = effectNameWithLevel(statusEffect, amplifier);
        int effectRgb = ModConfig.parseHexColor(ModConfig.colorEndedEffect);
        effectText = effectText.method_10862(effectText.method_10866().method_27703(class_5251.method_27717(effectRgb)));
        if (ModConfig.boldEndedEffect) effectText = effectText.method_27692(class_124.field_1067);

        int textRgb = ModConfig.parseHexColor(ModConfig.colorEndedText);
        class_5250 endedText = new class_2585(" " + ModConfig.textEnded);
        endedText = endedText.method_10862(endedText.method_10866().method_27703(class_5251.method_27717(textRgb)));

        return new class_2585("")
                .method_10852(effectText)
                .method_10852(endedText);
    }

    /**
     * Delegates to showNotification; the message is drawn by this class's HUD rendering.
     */
    private void sendActionBar(class_746 player, class_2561 message, int shadowPercent) {
        showNotification(message, shadowPercent);
    }

    /**
     * Replaces any current notice and sets its expiry 3500 ms from now.
     */
    public static void showNotification(class_2561 message, int shadowPercent) {
        currentNotification = message;
        currentNotificationShadowPercent = Math.max(0, Math.min(100, shadowPercent));
        currentNotificationUntil = System.currentTimeMillis() + NOTIFICATION_TIME_MS;
    }

    public static void playClickSound() {
        class_310 client = class_310.method_1551();
        if (client == null) return;
        client.method_1483().method_4873(class_1109.method_4758(CLICK_SOUND_EVENT, 1.0F));
    }

    private void renderNotification(class_4587 matrices) {
        class_310 client = class_310.method_1551();
        // Without a font renderer or a message there is nothing to draw.
        if (client == null || client.field_1772 == null || currentNotification == null) return;

        long now = System.currentTimeMillis();
        // An expired notice is cleared here, on the first frame after its expiry.
        if (now > currentNotificationUntil) {
            currentNotification = null;
            return;
        }

        int textW = client.field_1772.method_27525(currentNotification);
        int textH = client.field_1772.field_2000;
        int screenW = client.method_22683().method_4486();
        int screenH = client.method_22683().method_4502();
        // When a background is drawn, the text shifts 4 px right and the width counts that shift.
        int textShift = currentNotificationShadowPercent > 0 ? 4 : 0;
        int totalW = textW + textShift;

        Alignment alignment = getNotificationAlignment();
        int anchorX = resolveAnchorX(screenW, alignment);
        int x = getAlignedX(anchorX, totalW, alignment);
        // A negative Y selects the default of 59 px above the bottom of the scaled screen.
        int y = ModConfig.notificationY >= 0 ? ModConfig.notificationY : (screenH - 59);
        // Keeps a 2 px margin; if the text is wider than the screen, the lower bound wins and x
        // becomes 2.
        x = Math.max(2, Math.min(screenW - totalW - 2, x));
        y = Math.max(2, Math.min(screenH - textH - 2, y));

        // life is the remaining fraction of the 3500 ms; the last 18% (630 ms) fades out. With 315
        // ms left, life is 0.09 and alpha is 127.
        float life = Math.max(0.0F, Math.min(1.0F, (currentNotificationUntil - now) / (float) NOTIFICATION_TIME_MS));
        int alpha = life < 0.18F ? (int) (255 * (life / 0.18F)) : 255;
        // Background alpha scales with text alpha and the shadow percent, capped at 190. At alpha
        // 255 and 55%, it is 255*55*190/255/100 = 104.
        int bgAlpha = Math.max(0, Math.min(190, ((alpha * currentNotificationShadowPercent * 190) / 255) / 100));
        int bg = (bgAlpha << 24);

        if (bgAlpha > 0) {
            // The background rectangle is padded 5 px horizontally and 4 px vertically around the
            // text.
            class_332.method_25294(matrices, x - 5, y - 4, x + totalW + 5, y + textH + 4, bg);
        }
        client.field_1772.method_30883(matrices, currentNotification, x + textShift, y, (alpha << 24) | 0xFFFFFF);
    }

    /**
     * An unknown or null alignment string throws inside valueOf and falls back to CENTER.
     */
    private Alignment getNotificationAlignment() {
        try {
            return Alignment.valueOf(ModConfig.notificationAlignment.toUpperCase(Locale.ROOT));
        } catch (Exception ignored) {
            return Alignment.CENTER;
        }
    }

    /**
     * A non-negative configured X overrides the default anchor, which sits 2 px from an edge or at
     * the screen centre.
     */
    private int resolveAnchorX(int screenW, Alignment alignment) {
        if (ModConfig.notificationX >= 0) return ModConfig.notificationX;
        return switch (alignment) {
            case LEFT -> 2;
            case CENTER -> screenW / 2;
            case RIGHT -> screenW - 2;
        };
    }

    /**
     * The anchor is the left edge, centre or right edge of the text. For CENTER with anchor 200
     * and width 101, x is round(149.5) = 150.
     */
    private int getAlignedX(int anchorX, int width, Alignment alignment) {
        return switch (alignment) {
            case LEFT -> anchorX;
            case CENTER -> Math.round(anchorX - (width / 2.0F));
            case RIGHT -> anchorX - width;
        };
    }

    private enum Alignment {
        LEFT,
        CENTER,
        RIGHT
    }

    /**
     * Per-effect record for one tick; initialDurationTicks carries the starting duration forward
     * so thresholds can tell where the effect began.
     */
    private static final class EffectSnapshot {
        final int durationTicks;
        final int amplifier;
        final int initialDurationTicks;

        EffectSnapshot(int durationTicks, int amplifier, int initialDurationTicks) {
            this.durationTicks = durationTicks;
            this.amplifier = amplifier;
            this.initialDurationTicks = initialDurationTicks;
        }
    }
}
