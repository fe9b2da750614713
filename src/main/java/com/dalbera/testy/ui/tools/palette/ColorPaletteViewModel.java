/*
 * Turns parallel arrays into PaletteGroup objects by position: the n-th name gets the n-th header
 * colour and the n-th of nineteen colour arrays. Each colour in that array becomes a ColorSwatch
 * with its hex text and the shade label at the same position. The finished group list is passed to
 * palettesState.l at the end.
 */
package com.dalbera.testy.ui.tools.palette;

import H6.i_2;

import M3.b_2;

import M6.N_2;
import M6.b0_2;

import V0.k0_2;

import Z3.E_2;

import i5.g_2;

import providers.ContextProvider;

import java.util.ArrayList;
import java.util.List;

import o6.p_2;

import model.ColorSwatch;
import model.PaletteGroup;

/**
 * Builds the PaletteGroup list synchronously in the constructor from the colour arrays
 * in the resources.
 */
public final class ColorPaletteViewModel extends g_2 {

    public final b0_2 palettesState = N_2.b(p_2.k);

    public ColorPaletteViewModel(ContextProvider contextProvider) {
        String[] names = contextProvider.context.getResources().getStringArray(2130903063);
        E_2.f(names, "context.resources.getStringArray(arrayId)");

        int[] primaryRes = contextProvider.getIntArray(2130903066);
        // Shade labels are picked by swatch position, so every colour array may hold at most
        // fourteen entries, or shades.get throws.
        List<String> shades = b_2.u(new String[]{
                "50", "100", "200", "300", "400", "500", "600", "700", "800",
                "900", "A100", "A200", "A400", "A700"});
        int[] red = contextProvider.getIntArray(2130903068);
        int[] pink = contextProvider.getIntArray(2130903065);
        int[] purple = contextProvider.getIntArray(2130903067);
        int[] deepPurple = contextProvider.getIntArray(2130903056);
        int[] indigo = contextProvider.getIntArray(2130903059);
        int[] blue = contextProvider.getIntArray(2130903051);
        int[] lightBlue = contextProvider.getIntArray(2130903060);
        int[] cyan = contextProvider.getIntArray(2130903054);
        int[] teal = contextProvider.getIntArray(2130903069);
        int[] green = contextProvider.getIntArray(2130903058);
        int[] lightGreen = contextProvider.getIntArray(2130903061);
        int[] lime = contextProvider.getIntArray(2130903062);
        int[] yellow = contextProvider.getIntArray(2130903070);
        int[] amber = contextProvider.getIntArray(2130903050);
        int[] orange = contextProvider.getIntArray(2130903064);
        int[] deepOrange = contextProvider.getIntArray(2130903055);
        int[] brown = contextProvider.getIntArray(2130903053);
        int[] grey = contextProvider.getIntArray(2130903057);
        int[] blueGrey = contextProvider.getIntArray(2130903052);

        // This order must match the order of the names and the header array, since all three are
        // read with the same index; more than nineteen names would overrun this list.
        List<int[]> lists = b_2.u(new int[][]{
                red, pink, purple, deepPurple, indigo, blue, lightBlue, cyan,
                teal, green, lightGreen, lime, yellow, amber, orange, deepOrange,
                brown, grey, blueGrey});

        List<PaletteGroup> groups = new ArrayList<>(names.length);
        int index = 0;
        for (String name : names) {
            int pos = index++;
            // primaryRes needs at least as many entries as there are names, else this index
            // throws.
            int header = primaryRes[pos];
            int[] colors = lists.get(pos);
            List<ColorSwatch> swatches = new ArrayList<>(colors.length);
            int si = 0;
            for (int c : colors) {
                // The mask drops the alpha byte, e.g. 0xFFF44336 becomes 0xF44336, so the text
                // shows only RGB.
                int clr = c & 0x00FFFFFF;
                // toHexString omits leading zeros, e.g. 0x00FF00 gives "ff00", which is why the
                // width 6 is passed along with it.
                String hexColor = i_2.R(Integer.toHexString(clr), 6);
                String hexString = k0_2.w("#", hexColor);
                String shadeLabel = shades.get(si++);
                // The swatch keeps the full colour with alpha; only its text is RGB.
                swatches.add(new ColorSwatch(c, hexString, shadeLabel));
            }
            groups.add(new PaletteGroup(name, header, swatches));
        }

        palettesState.l(groups);
    }
}
