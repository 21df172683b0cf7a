/*
 * Builds 256-entry color lookup tables for 8-bit images and wraps them in AWT IndexColorModel
 * objects, so each gray level is drawn in a chosen color. Three table builders (blue-red-yellow,
 * rainbow and standard II) each fill new red, green and blue int arrays of length 256, whose
 * unassigned entries keep Java's default of 0. Each builder passes its arrays to scaledPalette.
 * scaledPalette stretches the pixel window min..max across the whole table and pins pixels outside
 * that window to the first or last entry. getPalette picks a builder by matching a display name
 * against the names array, whose positions must line up with its switch cases. No state is kept
 * between calls, and every call allocates new arrays and a new model.
 */
import java.awt.image.IndexColorModel;

/**
 * Generate palettes for emulation of pseudo-color effects to images not in RGB
 * format.
 * 
 */
class Palette {

    /**
     * Display names whose array positions act as the switch cases in getPalette: position 0
     * selects blue-red-yellow, 1 selects rainbow and 2 selects standard II. If entries are
     * reordered or inserted here without a matching change to the switch, a name selects the wrong
     * builder. The field is final, but its elements can still be written, and getNames hands out
     * this same array object.
     */
    public static final String[] names = { "Blue-Red-Yellow", "Rainbow",
            "Standard II" };

    /**
     * This is the static method that one calls to get a default IndexColorModel
     * that spans the full intensity range 0 to 255.
     * 
     * @returns IndexColorModel
     */
    public static IndexColorModel getBlueRedYellow() {
        // The window 0..255 gives scale 1 and offset 0 in scaledPalette, so pixel i reads table
        // entry i unchanged and the table is shown exactly as written below.
        return getBlueRedYellow(0, 255);
    }

    /**
     * This static method generates an IndexColorModel with an intensity range
     * between min and max.
     * 
     * @param min
     *            int
     * @param max
     *            int
     * @returns IndexColorModel
     */
    public static IndexColorModel getBlueRedYellow(int min, int max) {

        // create the colormap
        int[] red = null;
        // The green and blue arrays start as null and are created further down. scaledPalette
        // reads all three arrays, so each one must exist and hold 256 entries before the final
        // return.
        int[] green = null;
        // Each table is allocated at exactly 256 entries because scaledPalette indexes it with a
        // value clamped to 0..255. A shorter table would throw as soon as a pixel mapped past its
        // end.
        int[] blue = null;

        // red
        red = new int[256];
        // Index 0, like every index not assigned here, keeps the default 0. From index 1 to 14,
        // red climbs in steps of about 18 to 254. From 15 to 62 it falls by about 5 per step, down
        // to 6. Index 63 is left at 0, so red reaches its low point just before the identity ramp
        // starts.
        red[1] = 18;
        red[2] = 36;
        red[3] = 54;
        red[4] = 72;
        red[5] = 90;
        red[6] = 108;
        red[7] = 127;
        red[8] = 145;
        red[9] = 163;
        red[10] = 181;
        red[11] = 199;
        red[12] = 217;
        red[13] = 235;
        red[14] = 254;
        red[15] = 249;
        red[16] = 244;
        red[17] = 239;
        red[18] = 234;
        red[19] = 229;
        red[20] = 223;
        red[21] = 218;
        red[22] = 213;
        red[23] = 208;
        red[24] = 203;
        red[25] = 197;
        red[26] = 192;
        red[27] = 187;
        red[28] = 182;
        red[29] = 177;
        red[30] = 172;
        red[31] = 166;
        red[32] = 161;
        red[33] = 156;
        red[34] = 151;
        red[35] = 146;
        red[36] = 140;
        red[37] = 135;
        red[38] = 130;
        red[39] = 125;
        red[40] = 120;
        red[41] = 115;
        red[42] = 109;
        red[43] = 104;
        red[44] = 99;
        red[45] = 94;
        red[46] = 89;
        red[47] = 83;
        red[48] = 78;
        red[49] = 73;
        red[50] = 68;
        red[51] = 63;
        red[52] = 58;
        red[53] = 52;
        red[54] = 47;
        red[55] = 42;
        red[56] = 37;
        red[57] = 32;
        red[58] = 26;
        red[59] = 21;
        red[60] = 16;
        red[61] = 11;
        red[62] = 6;
        // From index 64 onward, red equals its own index (red[64] = 64 ... red[255] = 255). The
        // upper three quarters of this table is therefore the same straight ramp that green uses.
        red[64] = 64;
        red[65] = 65;
        red[66] = 66;
        red[67] = 67;
        red[68] = 68;
        red[69] = 69;
        red[70] = 70;
        red[71] = 71;
        red[72] = 72;
        red[73] = 73;
        red[74] = 74;
        red[75] = 75;
        red[76] = 76;
        red[77] = 77;
        red[78] = 78;
        red[79] = 79;
        red[80] = 80;
        red[81] = 81;
        red[82] = 82;
        red[83] = 83;
        red[84] = 84;
        red[85] = 85;
        red[86] = 86;
        red[87] = 87;
        red[88] = 88;
        red[89] = 89;
        red[90] = 90;
        red[91] = 91;
        red[92] = 92;
        red[93] = 93;
        red[94] = 94;
        red[95] = 95;
        red[96] = 96;
        red[97] = 97;
        red[98] = 98;
        red[99] = 99;
        red[100] = 100;
        red[101] = 101;
        red[102] = 102;
        red[103] = 103;
        red[104] = 104;
        red[105] = 105;
        red[106] = 106;
        red[107] = 107;
        red[108] = 108;
        red[109] = 109;
        red[110] = 110;
        red[111] = 111;
        red[112] = 112;
        red[113] = 113;
        red[114] = 114;
        red[115] = 115;
        red[116] = 116;
        red[117] = 117;
        red[118] = 118;
        red[119] = 119;
        red[120] = 120;
        red[121] = 121;
        red[122] = 122;
        red[123] = 123;
        red[124] = 124;
        red[125] = 125;
        red[126] = 126;
        red[127] = 127;
        red[128] = 128;
        red[129] = 129;
        red[130] = 130;
        red[131] = 131;
        red[132] = 132;
        red[133] = 133;
        red[134] = 134;
        red[135] = 135;
        red[136] = 136;
        red[137] = 137;
        red[138] = 138;
        red[139] = 139;
        red[140] = 140;
        red[141] = 141;
        red[142] = 142;
        red[143] = 143;
        red[144] = 144;
        red[145] = 145;
        red[146] = 146;
        red[147] = 147;
        red[148] = 148;
        red[149] = 149;
        red[150] = 150;
        red[151] = 151;
        red[152] = 152;
        red[153] = 153;
        red[154] = 154;
        red[155] = 155;
        red[156] = 156;
        red[157] = 157;
        red[158] = 158;
        red[159] = 159;
        red[160] = 160;
        red[161] = 161;
        red[162] = 162;
        red[163] = 163;
        red[164] = 164;
        red[165] = 165;
        red[166] = 166;
        red[167] = 167;
        red[168] = 168;
        red[169] = 169;
        red[170] = 170;
        red[171] = 171;
        red[172] = 172;
        red[173] = 173;
        red[174] = 174;
        red[175] = 175;
        red[176] = 176;
        red[177] = 177;
        red[178] = 178;
        red[179] = 179;
        red[180] = 180;
        red[181] = 181;
        red[182] = 182;
        red[183] = 183;
        red[184] = 184;
        red[185] = 185;
        red[186] = 186;
        red[187] = 187;
        red[188] = 188;
        red[189] = 189;
        red[190] = 190;
        red[191] = 191;
        red[192] = 192;
        red[193] = 193;
        red[194] = 194;
        red[195] = 195;
        red[196] = 196;
        red[197] = 197;
        red[198] = 198;
        red[199] = 199;
        red[200] = 200;
        red[201] = 201;
        red[202] = 202;
        red[203] = 203;
        red[204] = 204;
        red[205] = 205;
        red[206] = 206;
        red[207] = 207;
        red[208] = 208;
        red[209] = 209;
        red[210] = 210;
        red[211] = 211;
        red[212] = 212;
        red[213] = 213;
        red[214] = 214;
        red[215] = 215;
        red[216] = 216;
        red[217] = 217;
        red[218] = 218;
        red[219] = 219;
        red[220] = 220;
        red[221] = 221;
        red[222] = 222;
        red[223] = 223;
        red[224] = 224;
        red[225] = 225;
        red[226] = 226;
        red[227] = 227;
        red[228] = 228;
        red[229] = 229;
        red[230] = 230;
        red[231] = 231;
        red[232] = 232;
        red[233] = 233;
        red[234] = 234;
        red[235] = 235;
        red[236] = 236;
        red[237] = 237;
        red[238] = 238;
        red[239] = 239;
        red[240] = 240;
        red[241] = 241;
        red[242] = 242;
        red[243] = 243;
        red[244] = 244;
        red[245] = 245;
        red[246] = 246;
        red[247] = 247;
        red[248] = 248;
        red[249] = 249;
        red[250] = 250;
        red[251] = 251;
        red[252] = 252;
        red[253] = 253;
        red[254] = 254;
        red[255] = 255;

        // green
        green = new int[256];
        // Green is the identity ramp across all 256 entries, with green[0] left at its default 0,
        // which also equals its index. The other two channels therefore vary around a steadily
        // rising green.
        green[1] = 1;
        green[2] = 2;
        green[3] = 3;
        green[4] = 4;
        green[5] = 5;
        green[6] = 6;
        green[7] = 7;
        green[8] = 8;
        green[9] = 9;
        green[10] = 10;
        green[11] = 11;
        green[12] = 12;
        green[13] = 13;
        green[14] = 14;
        green[15] = 15;
        green[16] = 16;
        green[17] = 17;
        green[18] = 18;
        green[19] = 19;
        green[20] = 20;
        green[21] = 21;
        green[22] = 22;
        green[23] = 23;
        green[24] = 24;
        green[25] = 25;
        green[26] = 26;
        green[27] = 27;
        green[28] = 28;
        green[29] = 29;
        green[30] = 30;
        green[31] = 31;
        green[32] = 32;
        green[33] = 33;
        green[34] = 34;
        green[35] = 35;
        green[36] = 36;
        green[37] = 37;
        green[38] = 38;
        green[39] = 39;
        green[40] = 40;
        green[41] = 41;
        green[42] = 42;
        green[43] = 43;
        green[44] = 44;
        green[45] = 45;
        green[46] = 46;
        green[47] = 47;
        green[48] = 48;
        green[49] = 49;
        green[50] = 50;
        green[51] = 51;
        green[52] = 52;
        green[53] = 53;
        green[54] = 54;
        green[55] = 55;
        green[56] = 56;
        green[57] = 57;
        green[58] = 58;
        green[59] = 59;
        green[60] = 60;
        green[61] = 61;
        green[62] = 62;
        green[63] = 63;
        green[64] = 64;
        green[65] = 65;
        green[66] = 66;
        green[67] = 67;
        green[68] = 68;
        green[69] = 69;
        green[70] = 70;
        green[71] = 71;
        green[72] = 72;
        green[73] = 73;
        green[74] = 74;
        green[75] = 75;
        green[76] = 76;
        green[77] = 77;
        green[78] = 78;
        green[79] = 79;
        green[80] = 80;
        green[81] = 81;
        green[82] = 82;
        green[83] = 83;
        green[84] = 84;
        green[85] = 85;
        green[86] = 86;
        green[87] = 87;
        green[88] = 88;
        green[89] = 89;
        green[90] = 90;
        green[91] = 91;
        green[92] = 92;
        green[93] = 93;
        green[94] = 94;
        green[95] = 95;
        green[96] = 96;
        green[97] = 97;
        green[98] = 98;
        green[99] = 99;
        green[100] = 100;
        green[101] = 101;
        green[102] = 102;
        green[103] = 103;
        green[104] = 104;
        green[105] = 105;
        green[106] = 106;
        green[107] = 107;
        green[108] = 108;
        green[109] = 109;
        green[110] = 110;
        green[111] = 111;
        green[112] = 112;
        green[113] = 113;
        green[114] = 114;
        green[115] = 115;
        green[116] = 116;
        green[117] = 117;
        green[118] = 118;
        green[119] = 119;
        green[120] = 120;
        green[121] = 121;
        green[122] = 122;
        green[123] = 123;
        green[124] = 124;
        green[125] = 125;
        green[126] = 126;
        green[127] = 127;
        green[128] = 128;
        green[129] = 129;
        green[130] = 130;
        green[131] = 131;
        green[132] = 132;
        green[133] = 133;
        green[134] = 134;
        green[135] = 135;
        green[136] = 136;
        green[137] = 137;
        green[138] = 138;
        green[139] = 139;
        green[140] = 140;
        green[141] = 141;
        green[142] = 142;
        green[143] = 143;
        green[144] = 144;
        green[145] = 145;
        green[146] = 146;
        green[147] = 147;
        green[148] = 148;
        green[149] = 149;
        green[150] = 150;
        green[151] = 151;
        green[152] = 152;
        green[153] = 153;
        green[154] = 154;
        green[155] = 155;
        green[156] = 156;
        green[157] = 157;
        green[158] = 158;
        green[159] = 159;
        green[160] = 160;
        green[161] = 161;
        green[162] = 162;
        green[163] = 163;
        green[164] = 164;
        green[165] = 165;
        green[166] = 166;
        green[167] = 167;
        green[168] = 168;
        green[169] = 169;
        green[170] = 170;
        green[171] = 171;
        green[172] = 172;
        green[173] = 173;
        green[174] = 174;
        green[175] = 175;
        green[176] = 176;
        green[177] = 177;
        green[178] = 178;
        green[179] = 179;
        green[180] = 180;
        green[181] = 181;
        green[182] = 182;
        green[183] = 183;
        green[184] = 184;
        green[185] = 185;
        green[186] = 186;
        green[187] = 187;
        green[188] = 188;
        green[189] = 189;
        green[190] = 190;
        green[191] = 191;
        green[192] = 192;
        green[193] = 193;
        green[194] = 194;
        green[195] = 195;
        green[196] = 196;
        green[197] = 197;
        green[198] = 198;
        green[199] = 199;
        green[200] = 200;
        green[201] = 201;
        green[202] = 202;
        green[203] = 203;
        green[204] = 204;
        green[205] = 205;
        green[206] = 206;
        green[207] = 207;
        green[208] = 208;
        green[209] = 209;
        green[210] = 210;
        green[211] = 211;
        green[212] = 212;
        green[213] = 213;
        green[214] = 214;
        green[215] = 215;
        green[216] = 216;
        green[217] = 217;
        green[218] = 218;
        green[219] = 219;
        green[220] = 220;
        green[221] = 221;
        green[222] = 222;
        green[223] = 223;
        green[224] = 224;
        green[225] = 225;
        green[226] = 226;
        green[227] = 227;
        green[228] = 228;
        green[229] = 229;
        green[230] = 230;
        green[231] = 231;
        green[232] = 232;
        green[233] = 233;
        green[234] = 234;
        green[235] = 235;
        green[236] = 236;
        green[237] = 237;
        green[238] = 238;
        green[239] = 239;
        green[240] = 240;
        green[241] = 241;
        green[242] = 242;
        green[243] = 243;
        green[244] = 244;
        green[245] = 245;
        green[246] = 246;
        green[247] = 247;
        green[248] = 248;
        green[249] = 249;
        green[250] = 250;
        green[251] = 251;
        green[252] = 252;
        green[253] = 253;
        green[254] = 254;
        green[255] = 255;

        // blue
        blue = new int[256];
        // Blue rises by 2 per index, following blue[i] = 2i - 1, from 1 at index 1 to 255 at index
        // 128. For example, blue[64] = 127 and blue[100] = 199.
        blue[1] = 1;
        blue[2] = 3;
        blue[3] = 5;
        blue[4] = 7;
        blue[5] = 9;
        blue[6] = 11;
        blue[7] = 13;
        blue[8] = 15;
        blue[9] = 17;
        blue[10] = 19;
        blue[11] = 21;
        blue[12] = 23;
        blue[13] = 25;
        blue[14] = 27;
        blue[15] = 29;
        blue[16] = 31;
        blue[17] = 33;
        blue[18] = 35;
        blue[19] = 37;
        blue[20] = 39;
        blue[21] = 41;
        blue[22] = 43;
        blue[23] = 45;
        blue[24] = 47;
        blue[25] = 49;
        blue[26] = 51;
        blue[27] = 53;
        blue[28] = 55;
        blue[29] = 57;
        blue[30] = 59;
        blue[31] = 61;
        blue[32] = 63;
        blue[33] = 65;
        blue[34] = 67;
        blue[35] = 69;
        blue[36] = 71;
        blue[37] = 73;
        blue[38] = 75;
        blue[39] = 77;
        blue[40] = 79;
        blue[41] = 81;
        blue[42] = 83;
        blue[43] = 85;
        blue[44] = 87;
        blue[45] = 89;
        blue[46] = 91;
        blue[47] = 93;
        blue[48] = 95;
        blue[49] = 97;
        blue[50] = 99;
        blue[51] = 101;
        blue[52] = 103;
        blue[53] = 105;
        blue[54] = 107;
        blue[55] = 109;
        blue[56] = 111;
        blue[57] = 113;
        blue[58] = 115;
        blue[59] = 117;
        blue[60] = 119;
        blue[61] = 121;
        blue[62] = 123;
        blue[63] = 125;
        blue[64] = 127;
        blue[65] = 129;
        blue[66] = 131;
        blue[67] = 133;
        blue[68] = 135;
        blue[69] = 137;
        blue[70] = 139;
        blue[71] = 141;
        blue[72] = 143;
        blue[73] = 145;
        blue[74] = 147;
        blue[75] = 149;
        blue[76] = 151;
        blue[77] = 153;
        blue[78] = 155;
        blue[79] = 157;
        blue[80] = 159;
        blue[81] = 161;
        blue[82] = 163;
        blue[83] = 165;
        blue[84] = 167;
        blue[85] = 169;
        blue[86] = 171;
        blue[87] = 173;
        blue[88] = 175;
        blue[89] = 177;
        blue[90] = 179;
        blue[91] = 181;
        blue[92] = 183;
        blue[93] = 185;
        blue[94] = 187;
        blue[95] = 189;
        blue[96] = 191;
        blue[97] = 193;
        blue[98] = 195;
        blue[99] = 197;
        blue[100] = 199;
        blue[101] = 201;
        blue[102] = 203;
        blue[103] = 205;
        blue[104] = 207;
        blue[105] = 209;
        blue[106] = 211;
        blue[107] = 213;
        blue[108] = 215;
        blue[109] = 217;
        blue[110] = 219;
        blue[111] = 221;
        blue[112] = 223;
        blue[113] = 225;
        blue[114] = 227;
        blue[115] = 229;
        blue[116] = 231;
        blue[117] = 233;
        blue[118] = 235;
        blue[119] = 237;
        blue[120] = 239;
        blue[121] = 241;
        blue[122] = 243;
        blue[123] = 245;
        blue[124] = 247;
        blue[125] = 249;
        blue[126] = 251;
        blue[127] = 253;
        blue[128] = 255;
        // From index 129, blue falls by about 4.3 per step, reaching 5 at index 187. This descent
        // is roughly twice as steep as the rise that came before it.
        blue[129] = 251;
        blue[130] = 247;
        blue[131] = 243;
        blue[132] = 238;
        blue[133] = 234;
        blue[134] = 230;
        blue[135] = 226;
        blue[136] = 221;
        blue[137] = 217;
        blue[138] = 213;
        blue[139] = 209;
        blue[140] = 204;
        blue[141] = 200;
        blue[142] = 196;
        blue[143] = 192;
        blue[144] = 187;
        blue[145] = 183;
        blue[146] = 179;
        blue[147] = 175;
        blue[148] = 170;
        blue[149] = 166;
        blue[150] = 162;
        blue[151] = 158;
        blue[152] = 153;
        blue[153] = 149;
        blue[154] = 145;
        blue[155] = 141;
        blue[156] = 136;
        blue[157] = 132;
        blue[158] = 128;
        blue[159] = 124;
        blue[160] = 119;
        blue[161] = 115;
        blue[162] = 111;
        blue[163] = 107;
        blue[164] = 102;
        blue[165] = 98;
        blue[166] = 94;
        blue[167] = 90;
        blue[168] = 85;
        blue[169] = 81;
        blue[170] = 77;
        blue[171] = 73;
        blue[172] = 68;
        blue[173] = 64;
        blue[174] = 60;
        blue[175] = 56;
        blue[176] = 51;
        blue[177] = 47;
        blue[178] = 43;
        blue[179] = 39;
        blue[180] = 34;
        blue[181] = 30;
        blue[182] = 26;
        blue[183] = 22;
        blue[184] = 17;
        blue[185] = 13;
        blue[186] = 9;
        blue[187] = 5;
        // Index 188 is not assigned, so blue is 0 there, at the bottom between the falling and
        // rising segments. From 189, blue climbs by about 3.8 per step (3, 7, 11, ...) back to 255
        // at index 255.
        blue[189] = 3;
        blue[190] = 7;
        blue[191] = 11;
        blue[192] = 15;
        blue[193] = 19;
        blue[194] = 22;
        blue[195] = 26;
        blue[196] = 30;
        blue[197] = 34;
        blue[198] = 38;
        blue[199] = 41;
        blue[200] = 45;
        blue[201] = 49;
        blue[202] = 53;
        blue[203] = 57;
        blue[204] = 60;
        blue[205] = 64;
        blue[206] = 68;
        blue[207] = 72;
        blue[208] = 76;
        blue[209] = 79;
        blue[210] = 83;
        blue[211] = 87;
        blue[212] = 91;
        blue[213] = 95;
        blue[214] = 98;
        blue[215] = 102;
        blue[216] = 106;
        blue[217] = 110;
        blue[218] = 114;
        blue[219] = 117;
        blue[220] = 121;
        blue[221] = 125;
        blue[222] = 129;
        blue[223] = 133;
        blue[224] = 137;
        blue[225] = 140;
        blue[226] = 144;
        blue[227] = 148;
        blue[228] = 152;
        blue[229] = 156;
        blue[230] = 159;
        blue[231] = 163;
        blue[232] = 167;
        blue[233] = 171;
        blue[234] = 175;
        blue[235] = 178;
        blue[236] = 182;
        blue[237] = 186;
        blue[238] = 190;
        blue[239] = 194;
        blue[240] = 197;
        blue[241] = 201;
        blue[242] = 205;
        blue[243] = 209;
        blue[244] = 213;
        blue[245] = 216;
        blue[246] = 220;
        blue[247] = 224;
        blue[248] = 228;
        blue[249] = 232;
        blue[250] = 235;
        blue[251] = 239;
        blue[252] = 243;
        blue[253] = 247;
        blue[254] = 251;
        blue[255] = 255;

        // Scale the CM to the minimum and maximum
        return scaledPalette(min, max, red, green, blue);

    }

    /**
     * This static method provides the names of the palettes that are available:
     * Blue-Red-Yellow, Rainbow and Standard II.
     */
    public static String[] getNames() {
        // Returns the same array object that names refers to. Writing an element through the
        // result therefore changes which display names getPalette recognizes, and which positions
        // they map to.
        return names;
    }

    /**
     * Decides which palette Constructor should be called.
     * 
     * @param name
     *            String
     * @returns IndexColorModel
     */
    public static IndexColorModel getPalette(String name) {
        // Delegates with the full 0..255 window, so each pixel value reads the table entry at the
        // same index.
        return getPalette(name, 0, 255);
    }

    /**
     * Decides which palette Constructor should be called.
     * 
     * @param name
     *            String
     * @param min
     *            int
     * @param max
     *            int
     * @returns IndexColorModel
     */
    public static IndexColorModel getPalette(String name, int min, int max) {

        // Default to Blue-Red-Yellow
        IndexColorModel palette = getBlueRedYellow(min, max);

        // Search for match
        for (int i = 0; i < names.length; i++) {
            // Matching uses String.equals, so it is exact and case-sensitive: "rainbow", or a name
            // with extra spaces, matches nothing and the default is kept. A null name throws
            // NullPointerException here, because equals is called on name itself, even though the
            // default model has already been built.
            if (name.equals(names[i])) {
                // The loop counter i doubles as the palette id, so the case labels must follow the
                // order of the names array. Because the names differ, at most one iteration
                // reaches this switch.
                switch (i) {
                // Case 0 rebuilds blue-red-yellow. It has the same colors as the default assigned
                // before the loop, but it is a separate IndexColorModel instance.
                case 0:
                    palette = getBlueRedYellow(min, max);
                    break;
                case 1:
                    // Calls the windowed rainbow builder, so min and max stretch the rainbow table
                    // exactly as they would the default.
                    palette = getRainbow(min, max);
                    break;
                case 2:
                    // Standard II is built here with the caller's window, which is 0..255 when the
                    // single-argument getPalette was used.
                    palette = getStandardII(min, max);
                    break;
                default:
                    break;
                }
            }
        }

        // If no name matched, this is the blue-red-yellow model built before the loop with the
        // same min and max. If a name matched, it is the model from that case.
        return palette;
    }

    /**
     * This is the static method that one calls to get a default IndexColorModel
     * that spans the full intensity range 0 to 255.
     * 
     * @returns IndexColorModel
     */
    public static IndexColorModel getRainbow() {
        // Uses the full 0..255 window, so scale is 1, offset is 0, and the rainbow table is used
        // unstretched.
        return getRainbow(0, 255);
    }

    /**
     * This static method generates an IndexColorModel with an intensity range
     * between min and max.
     * 
     * @param min
     *            int
     * @param max
     *            int
     * @returns IndexColorModel
     */
    public static IndexColorModel getRainbow(int min, int max) {

        // create the colormap
        int[] red = null;
        // Each channel is a new 256-entry array whose unassigned entries stay 0. The assignments
        // below write only the nonzero runs, and the gaps between them are intentional zeros.
        int[] green = null;
        // Blue is filled after red and green, but the three arrays are independent and only their
        // final contents matter to scaledPalette.
        int[] blue = null;

        // red
        red = new int[256];
        // Red climbs from 4 at index 1 to about 88 near index 27. It then hovers in the mid-80s
        // and falls back to 4 at index 56. Index 0, and indexes 57 through 146, stay 0, so red is
        // absent across the middle of this table.
        red[1] = 4;
        red[2] = 9;
        red[3] = 13;
        red[4] = 18;
        red[5] = 22;
        red[6] = 27;
        red[7] = 31;
        red[8] = 36;
        red[9] = 40;
        red[10] = 45;
        red[11] = 50;
        red[12] = 58;
        red[13] = 61;
        red[14] = 64;
        red[15] = 68;
        red[16] = 69;
        red[17] = 72;
        red[18] = 74;
        red[19] = 77;
        red[20] = 79;
        red[21] = 80;
        red[22] = 82;
        red[23] = 83;
        red[24] = 84;
        red[25] = 86;
        red[26] = 87;
        red[27] = 88;
        red[28] = 86;
        red[29] = 87;
        red[30] = 87;
        red[31] = 87;
        red[32] = 85;
        red[33] = 84;
        red[34] = 84;
        red[35] = 84;
        red[36] = 79;
        red[37] = 78;
        red[38] = 77;
        red[39] = 76;
        red[40] = 71;
        red[41] = 70;
        red[42] = 68;
        red[43] = 66;
        red[44] = 60;
        red[45] = 58;
        red[46] = 55;
        red[47] = 46;
        red[48] = 43;
        red[49] = 40;
        red[50] = 36;
        red[51] = 33;
        red[52] = 25;
        red[53] = 21;
        red[54] = 16;
        red[55] = 12;
        red[56] = 4;
        // From index 147, red rises again in uneven steps of about 4 to 13 (4, 8, 12, 21, ...). It
        // reaches 255 at index 191 and holds 255 to the end of the table.
        red[147] = 4;
        red[148] = 8;
        red[149] = 12;
        red[150] = 21;
        red[151] = 25;
        red[152] = 29;
        red[153] = 42;
        red[154] = 46;
        red[155] = 51;
        red[156] = 55;
        red[157] = 63;
        red[158] = 67;
        red[159] = 72;
        red[160] = 76;
        red[161] = 80;
        red[162] = 89;
        red[163] = 93;
        red[164] = 97;
        red[165] = 110;
        red[166] = 114;
        red[167] = 119;
        red[168] = 123;
        red[169] = 131;
        red[170] = 135;
        red[171] = 140;
        red[172] = 144;
        red[173] = 153;
        red[174] = 157;
        red[175] = 161;
        red[176] = 165;
        red[177] = 178;
        red[178] = 182;
        red[179] = 187;
        red[180] = 191;
        red[181] = 199;
        red[182] = 203;
        red[183] = 208;
        red[184] = 212;
        red[185] = 221;
        red[186] = 225;
        red[187] = 229;
        red[188] = 242;
        red[189] = 246;
        red[190] = 250;
        red[191] = 255;
        red[192] = 255;
        red[193] = 255;
        red[194] = 255;
        red[195] = 255;
        red[196] = 255;
        red[197] = 255;
        red[198] = 255;
        red[199] = 255;
        red[200] = 255;
        red[201] = 255;
        red[202] = 255;
        red[203] = 255;
        red[204] = 255;
        red[205] = 255;
        red[206] = 255;
        red[207] = 255;
        red[208] = 255;
        red[209] = 255;
        red[210] = 255;
        red[211] = 255;
        red[212] = 255;
        red[213] = 255;
        red[214] = 255;
        red[215] = 255;
        red[216] = 255;
        red[217] = 255;
        red[218] = 255;
        red[219] = 255;
        red[220] = 255;
        red[221] = 255;
        red[222] = 255;
        red[223] = 255;
        red[224] = 255;
        red[225] = 255;
        red[226] = 255;
        red[227] = 255;
        red[228] = 255;
        red[229] = 255;
        red[230] = 255;
        red[231] = 255;
        red[232] = 255;
        red[233] = 255;
        red[234] = 255;
        red[235] = 255;
        red[236] = 255;
        red[237] = 255;
        red[238] = 255;
        red[239] = 255;
        red[240] = 255;
        red[241] = 255;
        red[242] = 255;
        red[243] = 255;
        red[244] = 255;
        red[245] = 255;
        red[246] = 255;
        red[247] = 255;
        red[248] = 255;
        red[249] = 255;
        red[250] = 255;
        red[251] = 255;
        red[252] = 255;
        red[253] = 255;
        red[254] = 255;
        red[255] = 255;

        // green
        green = new int[256];
        // Green is 0 for indexes 0 through 57. It then climbs from 4 at index 58 to 255 at index
        // 102, in steps of about 4 to 12.
        green[58] = 4;
        green[59] = 16;
        green[60] = 21;
        green[61] = 25;
        green[62] = 29;
        green[63] = 38;
        green[64] = 42;
        green[65] = 46;
        green[66] = 51;
        green[67] = 55;
        green[68] = 63;
        green[69] = 67;
        green[70] = 72;
        green[71] = 84;
        green[72] = 89;
        green[73] = 93;
        green[74] = 97;
        green[75] = 106;
        green[76] = 110;
        green[77] = 114;
        green[78] = 119;
        green[79] = 127;
        green[80] = 131;
        green[81] = 135;
        green[82] = 140;
        green[83] = 152;
        green[84] = 157;
        green[85] = 161;
        green[86] = 165;
        green[87] = 174;
        green[88] = 178;
        green[89] = 182;
        green[90] = 187;
        green[91] = 195;
        green[92] = 199;
        green[93] = 203;
        green[94] = 216;
        green[95] = 220;
        green[96] = 225;
        green[97] = 229;
        green[98] = 233;
        green[99] = 242;
        green[100] = 246;
        green[101] = 250;
        green[102] = 255;
        // Green holds at 255 from index 102 through 191. This plateau overlaps blue's fall to zero
        // and red's later rise.
        green[103] = 255;
        green[104] = 255;
        green[105] = 255;
        green[106] = 255;
        green[107] = 255;
        green[108] = 255;
        green[109] = 255;
        green[110] = 255;
        green[111] = 255;
        green[112] = 255;
        green[113] = 255;
        green[114] = 255;
        green[115] = 255;
        green[116] = 255;
        green[117] = 255;
        green[118] = 255;
        green[119] = 255;
        green[120] = 255;
        green[121] = 255;
        green[122] = 255;
        green[123] = 255;
        green[124] = 255;
        green[125] = 255;
        green[126] = 255;
        green[127] = 255;
        green[128] = 255;
        green[129] = 255;
        green[130] = 255;
        green[131] = 255;
        green[132] = 255;
        green[133] = 255;
        green[134] = 255;
        green[135] = 255;
        green[136] = 255;
        green[137] = 255;
        green[138] = 255;
        green[139] = 255;
        green[140] = 255;
        green[141] = 255;
        green[142] = 255;
        green[143] = 255;
        green[144] = 255;
        green[145] = 255;
        green[146] = 255;
        green[147] = 255;
        green[148] = 255;
        green[149] = 255;
        green[150] = 255;
        green[151] = 255;
        green[152] = 255;
        green[153] = 255;
        green[154] = 255;
        green[155] = 255;
        green[156] = 255;
        green[157] = 255;
        green[158] = 255;
        green[159] = 255;
        green[160] = 255;
        green[161] = 255;
        green[162] = 255;
        green[163] = 255;
        green[164] = 255;
        green[165] = 255;
        green[166] = 255;
        green[167] = 255;
        green[168] = 255;
        green[169] = 255;
        green[170] = 255;
        green[171] = 255;
        green[172] = 255;
        green[173] = 255;
        green[174] = 255;
        green[175] = 255;
        green[176] = 255;
        green[177] = 255;
        green[178] = 255;
        green[179] = 255;
        green[180] = 255;
        green[181] = 255;
        green[182] = 255;
        green[183] = 255;
        green[184] = 255;
        green[185] = 255;
        green[186] = 255;
        green[187] = 255;
        green[188] = 255;
        green[189] = 255;
        green[190] = 255;
        green[191] = 255;
        // From index 192, green falls back down to 12 at index 234. Indexes 235 through 254 are
        // left at 0, so red is the only nonzero channel in that stretch.
        green[192] = 250;
        green[193] = 242;
        green[194] = 238;
        green[195] = 233;
        green[196] = 229;
        green[197] = 221;
        green[198] = 216;
        green[199] = 212;
        green[200] = 199;
        green[201] = 195;
        green[202] = 191;
        green[203] = 187;
        green[204] = 178;
        green[205] = 174;
        green[206] = 170;
        green[207] = 165;
        green[208] = 161;
        green[209] = 153;
        green[210] = 148;
        green[211] = 144;
        green[212] = 131;
        green[213] = 127;
        green[214] = 123;
        green[215] = 119;
        green[216] = 110;
        green[217] = 106;
        green[218] = 102;
        green[219] = 97;
        green[220] = 89;
        green[221] = 85;
        green[222] = 80;
        green[223] = 76;
        green[224] = 63;
        green[225] = 59;
        green[226] = 55;
        green[227] = 51;
        green[228] = 42;
        green[229] = 38;
        green[230] = 34;
        green[231] = 29;
        green[232] = 21;
        green[233] = 17;
        green[234] = 12;
        // Index 255 is set to 255 on all three channels. The top entry therefore differs sharply
        // from entry 254, where only red is nonzero.
        green[255] = 255;

        // blue
        blue = new int[256];
        // Blue rises from 3 at index 1 to 255 at index 52, faster than red's early rise. It then
        // stays at 255 through index 102, overlapping green's climb.
        blue[1] = 3;
        blue[2] = 7;
        blue[3] = 10;
        blue[4] = 14;
        blue[5] = 19;
        blue[6] = 23;
        blue[7] = 28;
        blue[8] = 32;
        blue[9] = 38;
        blue[10] = 43;
        blue[11] = 48;
        blue[12] = 59;
        blue[13] = 63;
        blue[14] = 68;
        blue[15] = 72;
        blue[16] = 77;
        blue[17] = 81;
        blue[18] = 86;
        blue[19] = 91;
        blue[20] = 95;
        blue[21] = 100;
        blue[22] = 104;
        blue[23] = 109;
        blue[24] = 118;
        blue[25] = 122;
        blue[26] = 127;
        blue[27] = 132;
        blue[28] = 136;
        blue[29] = 141;
        blue[30] = 145;
        blue[31] = 150;
        blue[32] = 154;
        blue[33] = 159;
        blue[34] = 163;
        blue[35] = 168;
        blue[36] = 177;
        blue[37] = 182;
        blue[38] = 186;
        blue[39] = 191;
        blue[40] = 195;
        blue[41] = 200;
        blue[42] = 204;
        blue[43] = 209;
        blue[44] = 214;
        blue[45] = 218;
        blue[46] = 223;
        blue[47] = 232;
        blue[48] = 236;
        blue[49] = 241;
        blue[50] = 245;
        blue[51] = 250;
        blue[52] = 255;
        blue[53] = 255;
        blue[54] = 255;
        blue[55] = 255;
        blue[56] = 255;
        blue[57] = 255;
        blue[58] = 255;
        blue[59] = 255;
        blue[60] = 255;
        blue[61] = 255;
        blue[62] = 255;
        blue[63] = 255;
        blue[64] = 255;
        blue[65] = 255;
        blue[66] = 255;
        blue[67] = 255;
        blue[68] = 255;
        blue[69] = 255;
        blue[70] = 255;
        blue[71] = 255;
        blue[72] = 255;
        blue[73] = 255;
        blue[74] = 255;
        blue[75] = 255;
        blue[76] = 255;
        blue[77] = 255;
        blue[78] = 255;
        blue[79] = 255;
        blue[80] = 255;
        blue[81] = 255;
        blue[82] = 255;
        blue[83] = 255;
        blue[84] = 255;
        blue[85] = 255;
        blue[86] = 255;
        blue[87] = 255;
        blue[88] = 255;
        blue[89] = 255;
        blue[90] = 255;
        blue[91] = 255;
        blue[92] = 255;
        blue[93] = 255;
        blue[94] = 255;
        blue[95] = 255;
        blue[96] = 255;
        blue[97] = 255;
        blue[98] = 255;
        blue[99] = 255;
        blue[100] = 255;
        blue[101] = 255;
        blue[102] = 255;
        // From index 103, blue falls by about 4 to 13 per step to 8 at index 145. Indexes 146
        // through 254 stay 0.
        blue[103] = 246;
        blue[104] = 242;
        blue[105] = 238;
        blue[106] = 225;
        blue[107] = 220;
        blue[108] = 216;
        blue[109] = 212;
        blue[110] = 203;
        blue[111] = 199;
        blue[112] = 195;
        blue[113] = 191;
        blue[114] = 187;
        blue[115] = 178;
        blue[116] = 174;
        blue[117] = 170;
        blue[118] = 157;
        blue[119] = 152;
        blue[120] = 148;
        blue[121] = 144;
        blue[122] = 135;
        blue[123] = 131;
        blue[124] = 127;
        blue[125] = 123;
        blue[126] = 114;
        blue[127] = 110;
        blue[128] = 106;
        blue[129] = 102;
        blue[130] = 89;
        blue[131] = 84;
        blue[132] = 80;
        blue[133] = 76;
        blue[134] = 67;
        blue[135] = 63;
        blue[136] = 59;
        blue[137] = 55;
        blue[138] = 46;
        blue[139] = 42;
        blue[140] = 38;
        blue[141] = 25;
        blue[142] = 21;
        blue[143] = 16;
        blue[144] = 12;
        blue[145] = 8;
        // Together with green[255], this gives the last entry all channels at 255. Pixels at or
        // above max in scaledPalette are pinned to this entry.
        blue[255] = 255;

        // Scale the CM to the minimum and maximum
        return scaledPalette(min, max, red, green, blue);

    }

    /**
     * This static method generates an IndexColorModel with an intensity range
     * between min and max.
     * 
     * @param min
     *            int
     * @param max
     *            int
     * @returns IndexColorModel
     */
    public static IndexColorModel getStandardII(int min, int max) {

        // create the colormap
        int[] red = null;
        // The channel arrays start as null and are created below. scaledPalette needs all three to
        // be non-null with at least 256 entries.
        int[] green = null;
        // As in the other builders, every channel gets its own new array, so no table is shared
        // between calls or between palettes.
        int[] blue = null;

        // red
        red = new int[256];
        // Red is 0 for indexes 0 through 47. It then rises by about 5 per step to 81 at index 64,
        // and holds at 80 or 81 through index 79.
        red[48] = 4;
        red[49] = 9;
        red[50] = 14;
        red[51] = 19;
        red[52] = 23;
        red[53] = 28;
        red[54] = 33;
        red[55] = 38;
        red[56] = 42;
        red[57] = 47;
        red[58] = 52;
        red[59] = 57;
        red[60] = 61;
        red[61] = 66;
        red[62] = 71;
        red[63] = 76;
        red[64] = 81;
        red[65] = 81;
        red[66] = 81;
        red[67] = 81;
        red[68] = 81;
        red[69] = 81;
        red[70] = 81;
        red[71] = 81;
        red[72] = 80;
        red[73] = 80;
        red[74] = 80;
        red[75] = 80;
        red[76] = 80;
        red[77] = 80;
        red[78] = 80;
        red[79] = 79;
        // From index 80, red rises again by about 5 per step to 233 at index 109. At index 110 it
        // jumps straight to 255 instead of continuing the ramp.
        red[80] = 84;
        red[81] = 89;
        red[82] = 94;
        red[83] = 99;
        red[84] = 104;
        red[85] = 109;
        red[86] = 114;
        red[87] = 119;
        red[88] = 124;
        red[89] = 129;
        red[90] = 134;
        red[91] = 139;
        red[92] = 144;
        red[93] = 149;
        red[94] = 154;
        red[95] = 159;
        red[96] = 164;
        red[97] = 169;
        red[98] = 174;
        red[99] = 180;
        red[100] = 185;
        red[101] = 190;
        red[102] = 196;
        red[103] = 201;
        red[104] = 206;
        red[105] = 212;
        red[106] = 217;
        red[107] = 222;
        red[108] = 228;
        red[109] = 233;
        red[110] = 255;
        red[111] = 255;
        red[112] = 255;
        red[113] = 255;
        red[114] = 255;
        red[115] = 255;
        red[116] = 255;
        red[117] = 255;
        red[118] = 255;
        red[119] = 255;
        red[120] = 255;
        red[121] = 255;
        red[122] = 255;
        red[123] = 255;
        red[124] = 255;
        red[125] = 255;
        red[126] = 255;
        red[127] = 255;
        red[128] = 255;
        red[129] = 255;
        red[130] = 255;
        red[131] = 255;
        red[132] = 255;
        red[133] = 255;
        red[134] = 255;
        red[135] = 255;
        red[136] = 255;
        red[137] = 255;
        red[138] = 255;
        red[139] = 255;
        red[140] = 255;
        red[141] = 255;
        red[142] = 255;
        red[143] = 255;
        red[144] = 255;
        red[145] = 255;
        red[146] = 255;
        red[147] = 255;
        red[148] = 255;
        red[149] = 255;
        red[150] = 255;
        red[151] = 255;
        red[152] = 255;
        red[153] = 255;
        red[154] = 255;
        red[155] = 255;
        red[156] = 255;
        red[157] = 255;
        red[158] = 255;
        red[159] = 255;
        red[160] = 255;
        red[161] = 255;
        red[162] = 255;
        // Red drops from 255 by about 8 per step to 163 at index 174. It then climbs by about 5
        // per step and is back at 255 from index 192 to the end.
        red[163] = 248;
        red[164] = 240;
        red[165] = 232;
        red[166] = 225;
        red[167] = 217;
        red[168] = 209;
        red[169] = 202;
        red[170] = 194;
        red[171] = 186;
        red[172] = 179;
        red[173] = 171;
        red[174] = 163;
        red[175] = 168;
        red[176] = 173;
        red[177] = 178;
        red[178] = 183;
        red[179] = 188;
        red[180] = 193;
        red[181] = 198;
        red[182] = 203;
        red[183] = 209;
        red[184] = 214;
        red[185] = 219;
        red[186] = 224;
        red[187] = 229;
        red[188] = 234;
        red[189] = 239;
        red[190] = 244;
        red[191] = 249;
        red[192] = 255;
        red[193] = 255;
        red[194] = 255;
        red[195] = 255;
        red[196] = 255;
        red[197] = 255;
        red[198] = 255;
        red[199] = 255;
        red[200] = 255;
        red[201] = 255;
        red[202] = 255;
        red[203] = 255;
        red[204] = 255;
        red[205] = 255;
        red[206] = 255;
        red[207] = 255;
        red[208] = 255;
        red[209] = 255;
        red[210] = 255;
        red[211] = 255;
        red[212] = 255;
        red[213] = 255;
        red[214] = 255;
        red[215] = 255;
        red[216] = 255;
        red[217] = 255;
        red[218] = 255;
        red[219] = 255;
        red[220] = 255;
        red[221] = 255;
        red[222] = 255;
        red[223] = 255;
        red[224] = 255;
        red[225] = 255;
        red[226] = 255;
        red[227] = 255;
        red[228] = 255;
        red[229] = 255;
        red[230] = 255;
        red[231] = 255;
        red[232] = 255;
        red[233] = 255;
        red[234] = 255;
        red[235] = 255;
        red[236] = 255;
        red[237] = 255;
        red[238] = 255;
        red[239] = 255;
        red[240] = 255;
        red[241] = 255;
        red[242] = 255;
        red[243] = 255;
        red[244] = 255;
        red[245] = 255;
        red[246] = 255;
        red[247] = 255;
        red[248] = 255;
        red[249] = 255;
        red[250] = 255;
        red[251] = 255;
        red[252] = 255;
        red[253] = 255;
        red[254] = 255;
        red[255] = 255;

        // green
        green = new int[256];
        // Green is 0 for indexes 0 through 113. It then rises by about 5 per step to 163 at index
        // 145.
        green[114] = 5;
        green[115] = 10;
        green[116] = 16;
        green[117] = 21;
        green[118] = 27;
        green[119] = 32;
        green[120] = 37;
        green[121] = 43;
        green[122] = 48;
        green[123] = 54;
        green[124] = 59;
        green[125] = 64;
        green[126] = 70;
        green[127] = 75;
        green[128] = 81;
        green[129] = 85;
        green[130] = 90;
        green[131] = 95;
        green[132] = 100;
        green[133] = 105;
        green[134] = 109;
        green[135] = 114;
        green[136] = 119;
        green[137] = 124;
        green[138] = 129;
        green[139] = 134;
        green[140] = 138;
        green[141] = 143;
        green[142] = 148;
        green[143] = 153;
        green[144] = 158;
        green[145] = 163;
        // Green holds flat at 163 from index 145 through 176. This span covers the start of red's
        // dip from 255 down to 163.
        green[146] = 163;
        green[147] = 163;
        green[148] = 163;
        green[149] = 163;
        green[150] = 163;
        green[151] = 163;
        green[152] = 163;
        green[153] = 163;
        green[154] = 163;
        green[155] = 163;
        green[156] = 163;
        green[157] = 163;
        green[158] = 163;
        green[159] = 163;
        green[160] = 163;
        green[161] = 163;
        green[162] = 163;
        green[163] = 163;
        green[164] = 163;
        green[165] = 163;
        green[166] = 163;
        green[167] = 163;
        green[168] = 163;
        green[169] = 163;
        green[170] = 163;
        green[171] = 163;
        green[172] = 163;
        green[173] = 163;
        green[174] = 163;
        green[175] = 163;
        green[176] = 163;
        // From index 177, green rises by about 6 per step to 255 at index 191, and stays at 255
        // through the end.
        green[177] = 169;
        green[178] = 175;
        green[179] = 181;
        green[180] = 187;
        green[181] = 193;
        green[182] = 199;
        green[183] = 205;
        green[184] = 212;
        green[185] = 218;
        green[186] = 224;
        green[187] = 230;
        green[188] = 236;
        green[189] = 242;
        green[190] = 248;
        green[191] = 255;
        green[192] = 255;
        green[193] = 255;
        green[194] = 255;
        green[195] = 255;
        green[196] = 255;
        green[197] = 255;
        green[198] = 255;
        green[199] = 255;
        green[200] = 255;
        green[201] = 255;
        green[202] = 255;
        green[203] = 255;
        green[204] = 255;
        green[205] = 255;
        green[206] = 255;
        green[207] = 255;
        green[208] = 255;
        green[209] = 255;
        green[210] = 255;
        green[211] = 255;
        green[212] = 255;
        green[213] = 255;
        green[214] = 255;
        green[215] = 255;
        green[216] = 255;
        green[217] = 255;
        green[218] = 255;
        green[219] = 255;
        green[220] = 255;
        green[221] = 255;
        green[222] = 255;
        green[223] = 255;
        green[224] = 255;
        green[225] = 255;
        green[226] = 255;
        green[227] = 255;
        green[228] = 255;
        green[229] = 255;
        green[230] = 255;
        green[231] = 255;
        green[232] = 255;
        green[233] = 255;
        green[234] = 255;
        green[235] = 255;
        green[236] = 255;
        green[237] = 255;
        green[238] = 255;
        green[239] = 255;
        green[240] = 255;
        green[241] = 255;
        green[242] = 255;
        green[243] = 255;
        green[244] = 255;
        green[245] = 255;
        green[246] = 255;
        green[247] = 255;
        green[248] = 255;
        green[249] = 255;
        green[250] = 255;
        green[251] = 255;
        green[252] = 255;
        green[253] = 255;
        green[254] = 255;
        green[255] = 255;

        // blue
        blue = new int[256];
        // Blue peaks early, rising by about 5 per step from 5 at index 1 to 255 at index 49. Index
        // 0 is left at 0.
        blue[1] = 5;
        blue[2] = 10;
        blue[3] = 15;
        blue[4] = 20;
        blue[5] = 26;
        blue[6] = 31;
        blue[7] = 36;
        blue[8] = 41;
        blue[9] = 46;
        blue[10] = 52;
        blue[11] = 57;
        blue[12] = 62;
        blue[13] = 67;
        blue[14] = 72;
        blue[15] = 78;
        blue[16] = 83;
        blue[17] = 88;
        blue[18] = 93;
        blue[19] = 98;
        blue[20] = 104;
        blue[21] = 109;
        blue[22] = 114;
        blue[23] = 119;
        blue[24] = 124;
        blue[25] = 130;
        blue[26] = 135;
        blue[27] = 140;
        blue[28] = 145;
        blue[29] = 150;
        blue[30] = 156;
        blue[31] = 161;
        blue[32] = 166;
        blue[33] = 171;
        blue[34] = 176;
        blue[35] = 182;
        blue[36] = 187;
        blue[37] = 192;
        blue[38] = 197;
        blue[39] = 202;
        blue[40] = 208;
        blue[41] = 213;
        blue[42] = 218;
        blue[43] = 223;
        blue[44] = 228;
        blue[45] = 234;
        blue[46] = 239;
        blue[47] = 244;
        blue[48] = 249;
        blue[49] = 255;
        // After the peak at index 49, blue falls by about 5.5 per step to 6 at index 95. It then
        // stays 0 from 96 through 128.
        blue[50] = 250;
        blue[51] = 245;
        blue[52] = 239;
        blue[53] = 234;
        blue[54] = 228;
        blue[55] = 223;
        blue[56] = 218;
        blue[57] = 212;
        blue[58] = 207;
        blue[59] = 201;
        blue[60] = 196;
        blue[61] = 190;
        blue[62] = 185;
        blue[63] = 180;
        blue[64] = 174;
        blue[65] = 169;
        blue[66] = 163;
        blue[67] = 158;
        blue[68] = 152;
        blue[69] = 147;
        blue[70] = 142;
        blue[71] = 136;
        blue[72] = 131;
        blue[73] = 125;
        blue[74] = 120;
        blue[75] = 114;
        blue[76] = 109;
        blue[77] = 104;
        blue[78] = 98;
        blue[79] = 93;
        blue[80] = 87;
        blue[81] = 82;
        blue[82] = 76;
        blue[83] = 71;
        blue[84] = 66;
        blue[85] = 60;
        blue[86] = 55;
        blue[87] = 49;
        blue[88] = 44;
        blue[89] = 38;
        blue[90] = 33;
        blue[91] = 28;
        blue[92] = 22;
        blue[93] = 17;
        blue[94] = 11;
        blue[95] = 6;
        // A second, low bump in blue rises from 4 at index 129 to 82 at index 145, then falls back
        // to 6 at index 158. Indexes 159 through 176 stay 0.
        blue[129] = 4;
        blue[130] = 9;
        blue[131] = 14;
        blue[132] = 19;
        blue[133] = 24;
        blue[134] = 28;
        blue[135] = 33;
        blue[136] = 38;
        blue[137] = 43;
        blue[138] = 48;
        blue[139] = 53;
        blue[140] = 57;
        blue[141] = 62;
        blue[142] = 67;
        blue[143] = 72;
        blue[144] = 77;
        blue[145] = 82;
        blue[146] = 77;
        blue[147] = 71;
        blue[148] = 65;
        blue[149] = 59;
        blue[150] = 53;
        blue[151] = 47;
        blue[152] = 41;
        blue[153] = 36;
        blue[154] = 30;
        blue[155] = 24;
        blue[156] = 18;
        blue[157] = 12;
        blue[158] = 6;
        // Blue climbs by about 3.3 per step from 3 at index 177 to 255 at index 255. The final
        // entry therefore has all channels at 255.
        blue[177] = 3;
        blue[178] = 6;
        blue[179] = 9;
        blue[180] = 12;
        blue[181] = 16;
        blue[182] = 19;
        blue[183] = 22;
        blue[184] = 25;
        blue[185] = 29;
        blue[186] = 32;
        blue[187] = 35;
        blue[188] = 38;
        blue[189] = 41;
        blue[190] = 45;
        blue[191] = 48;
        blue[192] = 51;
        blue[193] = 54;
        blue[194] = 58;
        blue[195] = 61;
        blue[196] = 64;
        blue[197] = 67;
        blue[198] = 71;
        blue[199] = 74;
        blue[200] = 77;
        blue[201] = 80;
        blue[202] = 83;
        blue[203] = 87;
        blue[204] = 90;
        blue[205] = 93;
        blue[206] = 96;
        blue[207] = 100;
        blue[208] = 103;
        blue[209] = 106;
        blue[210] = 109;
        blue[211] = 112;
        blue[212] = 116;
        blue[213] = 119;
        blue[214] = 122;
        blue[215] = 125;
        blue[216] = 129;
        blue[217] = 132;
        blue[218] = 135;
        blue[219] = 138;
        blue[220] = 142;
        blue[221] = 145;
        blue[222] = 148;
        blue[223] = 151;
        blue[224] = 154;
        blue[225] = 158;
        blue[226] = 161;
        blue[227] = 164;
        blue[228] = 167;
        blue[229] = 171;
        blue[230] = 174;
        blue[231] = 177;
        blue[232] = 180;
        blue[233] = 183;
        blue[234] = 187;
        blue[235] = 190;
        blue[236] = 193;
        blue[237] = 196;
        blue[238] = 200;
        blue[239] = 203;
        blue[240] = 206;
        blue[241] = 209;
        blue[242] = 213;
        blue[243] = 216;
        blue[244] = 219;
        blue[245] = 222;
        blue[246] = 225;
        blue[247] = 229;
        blue[248] = 232;
        blue[249] = 235;
        blue[250] = 238;
        blue[251] = 242;
        blue[252] = 245;
        blue[253] = 248;
        blue[254] = 251;
        blue[255] = 255;

        // Scale the CM to the minimum and maximum
        return scaledPalette(min, max, red, green, blue);

    }

    /**
     * Scale a palette between the minimum and maximum values for the slice.
     * 
     * @param min
     *            int
     * @param max
     *            int
     * @returns IndexColorModel
     */
    public static IndexColorModel scaledPalette(int min, int max,
            final int[] redValues, final int[] greenValues,
            final int[] blueValues) {

        // Set up temporary variables for building up palette
        final byte[] r = new byte[256];
        // The output channels are bytes because this IndexColorModel constructor takes byte
        // arrays. The (byte) casts below wrap 128..255 to negative numbers, which IndexColorModel
        // reads back as unsigned 0..255.
        final byte[] g = new byte[256];
        // There is one output slot per possible 8-bit pixel value, filled by the loop below for
        // every i from 0 to 255.
        final byte[] b = new byte[256];

        // Set up scaling factor
        float scale;
        float offset;

        // scale and offset make value = 255 * (i - min) / (max - min), a straight line through
        // (min, 0) and (max, 255). The operands are converted to float before subtracting, so the
        // difference cannot overflow as an int. For example, min 50 and max 150 give scale 2.55.
        scale = 255.0f / ((float) max - (float) min);
        // With min 50 and max 150, offset is -127.5, so i = 100 gives 127.5. If max equals min,
        // scale is +Infinity and offset is -Infinity, or NaN when min is 0. Every value is then
        // NaN, neither clamp fires, and (int) NaN is 0, so all 256 pixels read table entry 0 and
        // nothing throws.
        offset = -scale * min;

        // value holds the fractional table position before truncation. It is recomputed from
        // scratch for each i, so no error builds up across the loop.
        float value;

        // When max is below min, scale is negative and the mapping runs backwards. For example,
        // min 255 and max 0 give value = 255 - i, so pixel 0 reads entry 255.
        for (int i = 0; i < 256; i++) {
            // Pixels below min give negative values and pixels above max give values over 255. The
            // two clamps below pin them to the first and last table entries. With min 50 and max
            // 150, i = 40 gives -25.5, which becomes 0, and i = 200 gives 382.5, which becomes
            // 255.
            value = scale * i + offset;

            // Set the value to 0 if less.
            if (value < 0)
                value = 0;

            // Set the value to 255 if greater.
            if (value > 255)
                value = 255;

            // (int) truncates toward zero, so 127.5 reads entry 127. After clamping, the index is
            // within 0..255, so each input array needs at least 256 entries or this throws
            // ArrayIndexOutOfBoundsException. Input entries outside 0..255 keep only their low 8
            // bits after the byte cast.
            r[i] = (byte) redValues[(int) value];
            g[i] = (byte) greenValues[(int) value];
            b[i] = (byte) blueValues[(int) value];
        }

        // Builds the model with 8 bits per pixel and 256 map entries. No alpha array is passed, so
        // every entry is opaque. Output entry i is the input color chosen for pixel value i
        // through the min..max window.
        return new IndexColorModel(8, 256, r, g, b);

    }

}
