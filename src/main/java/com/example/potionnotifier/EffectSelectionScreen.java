/*
 * Lets the player switch effects on or off by listing every entry of the class_2378.field_11159
 * registry in a two-column checkbox grid, filtered by a search box. An effect counts as enabled
 * when its registry id is absent from ModConfig.disabledEffects. Each cell click and both bulk
 * buttons change that shared collection and save the config at once. Rendering, click hit-testing
 * and scrolling each recompute the same grid geometry from the screen height, so a change to one
 * must be made in all three. The back button returns to the parent screen.
 */
package com.example.potionnotifier;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1291;
import net.minecraft.class_2378;
import net.minecraft.class_2585;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;

public class EffectSelectionScreen extends class_437 {
    private final class_437 parent;
    private class_342 searchField;
    /**
     * First data row shown at the top of the grid; the scroll handler keeps it between 0 and
     * totalRows - visibleRows.
     */
    private int scrollOffset = 0;
    /**
     * Current search results, sorted by name. Rendering and clicks both index into this list, so
     * it must be rebuilt whenever the query changes.
     */
    private List<EffectEntry> filteredEffects = new ArrayList<>();
    
    /**
     * Row height shared by the render, click and scroll code; the column count turns the list size
     * into rows by ceiling division.
     */
    private static final int ITEM_HEIGHT = 22;
    private static final int COLUMNS = 2;
    
    public EffectSelectionScreen(class_437 parent) {
        super(new class_2585("Выбор эффектов"));
        this.parent = parent;
    }
    
    @Override
    protected void method_25426() {
        int centerX = this.field_22789 / 2;
        int topY = 25;
        
        this.searchField = new class_342(this.field_22793, centerX - 150, topY, 300, 20, new class_2585("Поиск"));
        this.searchField.method_1863(text -> {
            // The scroll position resets before refiltering, so the offset cannot point past a
            // shortened list.
            this.scrollOffset = 0;
            updateFilteredEffects();
        });
        this.method_25411(this.searchField);
        
        // Кнопки
        this.method_25411(new class_4185(centerX - 150, topY + 28, 145, 20, new class_2585("Выбрать все"), button -> {
            // Clearing the collection checks every effect, including ones the current search
            // hides.
            ModConfig.disabledEffects.clear();
            ModConfig.saveConfig();
        }));
        
        this.method_25411(new class_4185(centerX + 5, topY + 28, 145, 20, new class_2585("Снять все"), button -> {
            for (EffectEntry entry : filteredEffects) {
                ModConfig.disabledEffects.add(entry.id);
            }
            // This loop adds every registry id whatever the search shows, so all effects end up
            // unchecked.
            for (class_1291 effect : class_2378.field_11159) {
                String id = class_2378.field_11159.method_10221(effect).toString();
                ModConfig.disabledEffects.add(id);
            }
            ModConfig.saveConfig();
        }));
        
        // Кнопка назад
        this.method_25411(new class_4185(centerX - 50, this.field_22790 - 30, 100, 20, new class_2585("Назад"), button -> 
            this.close()
        ));
        
        // Fills the list on each init so the grid has entries before the first frame.
        updateFilteredEffects();
    }
    
    private void updateFilteredEffects() {
        this.filteredEffects.clear();
        // Matches the query as a case-insensitive substring of the display name or the full
        // registry id; an empty query or a missing field keeps every effect.
        String query = searchField != null ? searchField.method_1882().toLowerCase().trim() : "";
        
        for (class_1291 effect : class_2378.field_11159) {
            String id = class_2378.field_11159.method_10221(effect).toString();
            String name = effect.method_5560().getString();
            
            if (query.isEmpty() || name.toLowerCase().contains(query) || id.toLowerCase().contains(query)) {
                filteredEffects.add(new EffectEntry(id, name));
            }
        }
        
        this.filteredEffects.sort((a, b) -> a.name.compareToIgnoreCase(b.name));
    }
    
    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        // The background is drawn first, then super's widgets; the list and the title are painted
        // afterwards, so they sit on top.
        this.method_25420(matrices);
        super.method_25394(matrices, mouseX, mouseY, delta);
        
        int centerX = this.field_22789 / 2;
        int topY = 80;
        int bottomY = this.field_22790 - 40;
        int listHeight = bottomY - topY;
        // With a screen height of 240, the list spans 120 pixels and holds 5 rows; 33 effects make
        // 17 rows, so scrolling is needed.
        int visibleRows = listHeight / ITEM_HEIGHT;
        int totalRows = (filteredEffects.size() + COLUMNS - 1) / COLUMNS;
        
        // Фон списка
        class_332.method_25294(matrices, centerX - 160, topY - 5, centerX + 160, bottomY + 5, 0x80000000);
        
        // Рисуем список
        for (int row = 0; row < visibleRows && row + scrollOffset < totalRows; row++) {
            // Only visible rows are drawn, and the loop also stops at the last data row, so a
            // short list leaves empty space below.
            int dataRow = row + scrollOffset;
            
            for (int col = 0; col < COLUMNS; col++) {
                // Entries run row by row, index = row * 2 + column, so the last row may hold one
                // entry and the inner loop breaks there.
                int idx = dataRow * COLUMNS + col;
                if (idx >= filteredEffects.size()) break;
                
                EffectEntry entry = filteredEffects.get(idx);
                boolean enabled = !ModConfig.disabledEffects.contains(entry.id);
                
                // Cells are 150 pixels wide with a 5-pixel gap, spanning centerX - 150 to centerX
                // + 155.
                int x = centerX - 150 + col * 155;
                int y = topY + row * ITEM_HEIGHT;
                
                // Фон элемента
                boolean hovered = mouseX >= x && mouseX < x + 150 && mouseY >= y && mouseY < y + ITEM_HEIGHT;
                if (hovered) {
                    class_332.method_25294(matrices, x, y, x + 150, y + ITEM_HEIGHT, 0x40FFFFFF);
                }
                
                // Чекбокс (галочка)
                int checkX = x + 2;
                int checkY = y + 4;
                class_332.method_25294(matrices, checkX, checkY, checkX + 12, checkY + 12, 0xFFAAAAAA);
                class_332.method_25294(matrices, checkX + 1, checkY + 1, checkX + 11, checkY + 11, 0xFF222222);
                
                if (enabled) {
                    // Галочка
                    class_332.method_25294(matrices, checkX + 3, checkY + 3, checkX + 9, checkY + 9, 0xFF55FF55);
                }
                
                // Имя эффекта
                String displayName = entry.name;
                int maxTextWidth = 130;
                // Characters are dropped until the name fits 130 pixels or is three characters
                // long, then three dots are appended, so a cut name can end up wider than 130.
                while (this.field_22793.method_1727(displayName) > maxTextWidth && displayName.length() > 3) {
                    displayName = displayName.substring(0, displayName.length() - 1);
                }
                if (!displayName.equals(entry.name)) {
                    displayName += "...";
                }
                
                int textColor = enabled ? 0xFFFFFFFF : 0xFF888888;
                this.field_22793.method_1729(matrices, displayName, x + 16, y + 6, textColor);
            }
        }
        
        // Скроллбар если нужно
        if (totalRows > visibleRows) {
            int scrollbarX = centerX + 162;
            int scrollbarHeight = bottomY - topY;
            // The thumb is sized by the visible share of rows but never under 20 pixels. In the
            // 240-high example it is 120 * 5 / 17 = 35, and its top moves from 80 to 165 as
            // scrollOffset goes from 0 to 12. Inside this branch totalRows - visibleRows is at
            // least 1, so the division is never by zero.
            int thumbHeight = Math.max(20, scrollbarHeight * visibleRows / totalRows);
            int thumbY = topY + (scrollbarHeight - thumbHeight) * scrollOffset / (totalRows - visibleRows);
            
            class_332.method_25294(matrices, scrollbarX, topY, scrollbarX + 4, bottomY, 0xFF333333);
            class_332.method_25294(matrices, scrollbarX, thumbY, scrollbarX + 4, thumbY + thumbHeight, 0xFFAAAAAA);
        }
        
        // Заголовок
        int titleWidth = this.field_22793.method_1727("Выбор эффектов");
        this.field_22793.method_1720(matrices, "Выбор эффектов", centerX - titleWidth / 2, 10.0F, 0xFFFFFFFF);
    }
    
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button == 0) {
            int centerX = this.field_22789 / 2;
            int topY = 80;
            int bottomY = this.field_22790 - 40;
            int listHeight = bottomY - topY;
            int visibleRows = listHeight / ITEM_HEIGHT;
            
            // Walks the same visible cells as the render pass; the first cell under the cursor
            // flips its id into or out of the collection, which is saved immediately.
            for (int row = 0; row < visibleRows && row + scrollOffset < (filteredEffects.size() + COLUMNS - 1) / COLUMNS; row++) {
                int dataRow = row + scrollOffset;
                
                for (int col = 0; col < COLUMNS; col++) {
                    int idx = dataRow * COLUMNS + col;
                    if (idx >= filteredEffects.size()) break;
                    
                    int x = centerX - 150 + col * 155;
                    int y = topY + row * ITEM_HEIGHT;
                    
                    if (mouseX >= x && mouseX < x + 150 && mouseY >= y && mouseY < y + ITEM_HEIGHT) {
                        EffectEntry entry = filteredEffects.get(idx);
                        
                        if (ModConfig.disabledEffects.contains(entry.id)) {
                            ModConfig.disabledEffects.remove(entry.id);
                        } else {
                            ModConfig.disabledEffects.add(entry.id);
                        }
                        ModConfig.saveConfig();
                        return true;
                    }
                }
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double verticalAmount) {
    int totalRows = (filteredEffects.size() + COLUMNS - 1) / COLUMNS;
    int topY = 80;
    int bottomY = this.field_22790 - 40;
    int visibleRows = (bottomY - topY) / ITEM_HEIGHT;
    // maxScroll is 0 when every row fits, which pins the offset at 0.
    int maxScroll = Math.max(0, totalRows - visibleRows);
    
    // The wheel amount is truncated toward zero, so a fractional step such as 0.5 moves nothing;
    // positive amounts move up the list. The event is always reported as handled.
    scrollOffset -= (int) verticalAmount;
    if (scrollOffset < 0) scrollOffset = 0;
    if (scrollOffset > maxScroll) scrollOffset = maxScroll;
    
    return true;
}
    
    public void close() {
        if (this.field_22787 != null) {
            this.field_22787.method_1507(this.parent);
        }
    }
    
    /**
     * Pairs the registry id, used as the config key, with the display name, used for searching,
     * sorting and drawing.
     */
    private static class EffectEntry {
        final String id;
        final String name;
        
        EffectEntry(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }
}
