package com.faceunity.beautycontrolview;

import java.security.MessageDigest;

/**
 * Static helper with no state; every call to buildKeyBytes builds its array from scratch, so
 * results are never shared between calls.
 */
public class Sha1ByteSearch {
    /**
     * Packs the first four bytes of the SHA-1 digest of data into an int, big-endian, so a 20-byte
     * digest can be compared against one int constant.
     */
    public static int digestToInt(byte[] data) {
        try {
            // A new MessageDigest is taken on every call, so concurrent callers never share digest
            // state, at the price of one provider lookup per hash.
            MessageDigest instance = MessageDigest.getInstance("SHA1");

            // The digest covers every byte of data, including trailing zero bytes, so any change
            // to the array length or to any position changes the result.
            byte[] digest = instance.digest(data);

            // Each byte is masked with 0xFF before shifting so a negative byte does not
            // sign-extend over the higher bits. For example, a digest starting 0x12 0x34 0x56 0x78
            // gives 0x12345678 = 305419896. One starting 0x80 0x00 0x00 0x01 gives a negative int,
            // -2147483647, which is why many expected values below are negative.
            return ((digest[0] & 0xFF) << 24) + ((digest[1] & 0xFF) << 16) + ((digest[2] & 0xFF) << 8) + ((digest[3] & 0xFF) << 0);
        } catch (Exception e) {
        }
        // Reached only when the SHA1 algorithm is unavailable or hashing throws. 0 cannot be told
        // apart from a real digest whose first four bytes are zero, and a caller comparing against
        // a nonzero constant simply sees no match.
        return 0;
    }


    /**
     * Rebuilds the byte array one position at a time: each byte is set to the candidate
     * in its range for which the first four bytes of the SHA-1 of the whole array
     * match the expected value.
     *
     * @return the reconstructed bytes
     */
    public static byte[] buildKeyBytes() {

        // The length 1137 is part of every hash input. Changing it changes every digest below, so
        // no loop would then match its expected value.
        byte[] bs = new byte[1137];
        // One counter is shared by all loops and reset by each loop header, so no value carries
        // over from one position to the next.
        int i = 0;

        // Positions must be filled strictly in ascending order. When position k is searched,
        // positions 0..k-1 already hold their found values and k+1..1136 are still zero, and each
        // expected value was computed for exactly that state. Reordering or merging loops would
        // break every later match.
        for (i = 116; i < 128; i++) {
            // The int candidate is narrowed to a byte. Every range here stays within -128..127, so
            // the cast never wraps.
            bs[0] = (byte) i;
            int digestToInt = digestToInt(bs);
            // On a match the loop exits and the byte keeps the matching candidate. With no match
            // the loop runs out, and the byte keeps the last candidate tried, the upper bound
            // minus one. For 116..127 that is 127. No error is raised.
            if (digestToInt == 1362985291) break;
        }
        // Each search costs up to (upper - lower) SHA-1 computations over the full 1137 bytes.
        // This range, 81..98, tries at most 18. Over all 1137 positions the method does on the
        // order of twenty thousand hashes, so it is slow and worth calling once.
        for (i = 81; i < 99; i++) {
            bs[1] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1925509106) break;
        }
        for (i = -122; i < -110; i++) {
            bs[2] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 160155495) break;
        }
        for (i = -128; i < -110; i++) {
            bs[3] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 2109013429) break;
        }
        for (i = 104; i < 116; i++) {
            bs[4] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -446513911) break;
        }
        for (i = 35; i < 48; i++) {
            bs[5] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 835384938) break;
        }
        for (i = 37; i < 49; i++) {
            bs[6] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 340370954) break;
        }
        for (i = 45; i < 61; i++) {
            bs[7] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 307813604) break;
        }
        for (i = -73; i < -53; i++) {
            bs[8] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1597388027) break;
        }
        for (i = -59; i < -35; i++) {
            bs[9] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1939953315) break;
        }
        for (i = 102; i < 114; i++) {
            bs[10] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1460169611) break;
        }
        for (i = -123; i < -115; i++) {
            bs[11] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 760020626) break;
        }
        for (i = -22; i < -11; i++) {
            bs[12] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1447636244) break;
        }
        for (i = 12; i < 14; i++) {
            bs[13] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1717275857) break;
        }
        for (i = -100; i < -82; i++) {
            bs[14] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 2025290520) break;
        }
        for (i = -13; i < 0; i++) {
            bs[15] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1711245920) break;
        }
        for (i = -127; i < -116; i++) {
            bs[16] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -2007828915) break;
        }
        for (i = -41; i < -23; i++) {
            bs[17] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -429771334) break;
        }
        for (i = -58; i < -45; i++) {
            bs[18] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 90662895) break;
        }
        for (i = 77; i < 91; i++) {
            bs[19] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -431463846) break;
        }
        for (i = -49; i < -30; i++) {
            bs[20] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1647531995) break;
        }
        for (i = 33; i < 40; i++) {
            bs[21] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1011147349) break;
        }
        for (i = 63; i < 73; i++) {
            bs[22] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1591610839) break;
        }
        for (i = -118; i < -99; i++) {
            bs[23] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 2115741036) break;
        }
        for (i = -115; i < -99; i++) {
            bs[24] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -64610021) break;
        }
        for (i = -128; i < -115; i++) {
            bs[25] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -66164996) break;
        }
        for (i = 107; i < 128; i++) {
            bs[26] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 605404081) break;
        }
        for (i = -99; i < -87; i++) {
            bs[27] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1756115673) break;
        }
        for (i = -1; i < 17; i++) {
            bs[28] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1434910229) break;
        }
        for (i = -11; i < -4; i++) {
            bs[29] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1846268395) break;
        }
        for (i = -106; i < -88; i++) {
            bs[30] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1415381473) break;
        }
        for (i = -74; i < -61; i++) {
            bs[31] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 641045534) break;
        }
        for (i = -80; i < -60; i++) {
            bs[32] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 72017476) break;
        }
        for (i = -8; i < 3; i++) {
            bs[33] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 82277660) break;
        }
        for (i = 92; i < 104; i++) {
            bs[34] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -474251653) break;
        }
        for (i = -72; i < -60; i++) {
            bs[35] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -2053682132) break;
        }
        for (i = -17; i < 1; i++) {
            bs[36] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1460997210) break;
        }
        for (i = 57; i < 88; i++) {
            bs[37] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 280370120) break;
        }
        for (i = 58; i < 63; i++) {
            bs[38] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1524414405) break;
        }
        for (i = 40; i < 49; i++) {
            bs[39] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1029361566) break;
        }
        for (i = 25; i < 39; i++) {
            bs[40] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1895428158) break;
        }
        for (i = 9; i < 16; i++) {
            bs[41] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -175195014) break;
        }
        for (i = 17; i < 23; i++) {
            bs[42] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 714604783) break;
        }
        for (i = -40; i < -32; i++) {
            bs[43] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1074420078) break;
        }
        for (i = -128; i < -122; i++) {
            bs[44] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1736264605) break;
        }
        for (i = -128; i < -119; i++) {
            bs[45] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1956161511) break;
        }
        for (i = -45; i < -34; i++) {
            bs[46] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -2128147931) break;
        }
        for (i = -30; i < -13; i++) {
            bs[47] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 719187305) break;
        }
        for (i = 38; i < 56; i++) {
            bs[48] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1246898864) break;
        }
        for (i = 52; i < 66; i++) {
            bs[49] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1408950276) break;
        }
        for (i = -46; i < -38; i++) {
            bs[50] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 751875361) break;
        }
        for (i = -125; i < -108; i++) {
            bs[51] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 616513618) break;
        }
        for (i = -80; i < -53; i++) {
            bs[52] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1322819597) break;
        }
        for (i = 96; i < 108; i++) {
            bs[53] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -784084704) break;
        }
        for (i = -87; i < -79; i++) {
            bs[54] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1062011007) break;
        }
        for (i = -120; i < -102; i++) {
            bs[55] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1762869191) break;
        }
        for (i = -119; i < -106; i++) {
            bs[56] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1218187812) break;
        }
        for (i = -37; i < -6; i++) {
            bs[57] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1872562801) break;
        }
        for (i = 4; i < 26; i++) {
            bs[58] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -2037728822) break;
        }
        for (i = 14; i < 31; i++) {
            bs[59] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 2053952957) break;
        }
        for (i = -44; i < -27; i++) {
            bs[60] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 938994688) break;
        }
        for (i = 80; i < 109; i++) {
            bs[61] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1328399304) break;
        }
        for (i = -113; i < -87; i++) {
            bs[62] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1922554347) break;
        }
        for (i = -99; i < -81; i++) {
            bs[63] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1028229537) break;
        }
        for (i = 54; i < 75; i++) {
            bs[64] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 862024091) break;
        }
        for (i = -81; i < -58; i++) {
            bs[65] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1665425871) break;
        }
        for (i = 58; i < 81; i++) {
            bs[66] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1678689507) break;
        }
        for (i = -36; i < -26; i++) {
            bs[67] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1201447168) break;
        }
        for (i = 89; i < 102; i++) {
            bs[68] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 143174039) break;
        }
        for (i = -91; i < -81; i++) {
            bs[69] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -2119022535) break;
        }
        for (i = 67; i < 76; i++) {
            bs[70] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1541252874) break;
        }
        for (i = -90; i < -69; i++) {
            bs[71] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -2084324877) break;
        }
        for (i = -113; i < -98; i++) {
            bs[72] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -693874900) break;
        }
        for (i = -128; i < -104; i++) {
            bs[73] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 2090434181) break;
        }
        for (i = 17; i < 29; i++) {
            bs[74] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -237058866) break;
        }
        for (i = -27; i < -8; i++) {
            bs[75] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 2082984557) break;
        }
        for (i = 91; i < 110; i++) {
            bs[76] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1133979573) break;
        }
        for (i = 77; i < 89; i++) {
            bs[77] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 218795777) break;
        }
        for (i = -30; i < -13; i++) {
            bs[78] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1435012781) break;
        }
        for (i = -23; i < -7; i++) {
            bs[79] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 995778715) break;
        }
        for (i = -128; i < -105; i++) {
            bs[80] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1198384650) break;
        }
        for (i = -29; i < -13; i++) {
            bs[81] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 385779273) break;
        }
        for (i = -6; i < 18; i++) {
            bs[82] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1345928574) break;
        }
        for (i = 60; i < 68; i++) {
            bs[83] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -440172302) break;
        }
        for (i = 15; i < 38; i++) {
            bs[84] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1874263376) break;
        }
        for (i = 63; i < 82; i++) {
            bs[85] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -360427017) break;
        }
        for (i = 75; i < 80; i++) {
            bs[86] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 214497555) break;
        }
        for (i = 69; i < 73; i++) {
            bs[87] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1218729668) break;
        }
        for (i = -1; i < 11; i++) {
            bs[88] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1008264206) break;
        }
        for (i = -56; i < -43; i++) {
            bs[89] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1785061534) break;
        }
        for (i = 93; i < 115; i++) {
            bs[90] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 867751946) break;
        }
        for (i = -48; i < -38; i++) {
            bs[91] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1180430322) break;
        }
        for (i = -94; i < -74; i++) {
            bs[92] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 906822890) break;
        }
        for (i = -3; i < 8; i++) {
            bs[93] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 906822890) break;
        }
        for (i = 11; i < 29; i++) {
            bs[94] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1127591405) break;
        }
        for (i = 57; i < 78; i++) {
            bs[95] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 2087430271) break;
        }
        for (i = -120; i < -106; i++) {
            bs[96] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1688649095) break;
        }
        for (i = -24; i < -9; i++) {
            bs[97] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1137193851) break;
        }
        for (i = 118; i < 121; i++) {
            bs[98] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -757206734) break;
        }
        for (i = -76; i < -50; i++) {
            bs[99] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 965104866) break;
        }
        for (i = 107; i < 116; i++) {
            bs[100] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1526805732) break;
        }
        for (i = -52; i < -39; i++) {
            bs[101] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 150621641) break;
        }
        for (i = 102; i < 121; i++) {
            bs[102] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 68351540) break;
        }
        for (i = -87; i < -69; i++) {
            bs[103] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1770473563) break;
        }
        for (i = -90; i < -77; i++) {
            bs[104] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 336488525) break;
        }
        for (i = -77; i < -73; i++) {
            bs[105] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -808017351) break;
        }
        for (i = 101; i < 114; i++) {
            bs[106] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1952827173) break;
        }
        for (i = 86; i < 107; i++) {
            bs[107] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1714514341) break;
        }
        for (i = 103; i < 120; i++) {
            bs[108] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1215135523) break;
        }
        for (i = 107; i < 119; i++) {
            bs[109] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -752367565) break;
        }
        for (i = 46; i < 70; i++) {
            bs[110] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -2020239772) break;
        }
        for (i = -128; i < -120; i++) {
            bs[111] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1134600046) break;
        }
        for (i = -12; i < -2; i++) {
            bs[112] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 831756155) break;
        }
        for (i = -30; i < -16; i++) {
            bs[113] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 825794523) break;
        }
        for (i = -51; i < -22; i++) {
            bs[114] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -440924146) break;
        }
        for (i = -21; i < 2; i++) {
            bs[115] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1019070797) break;
        }
        for (i = -37; i < -24; i++) {
            bs[116] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -155250881) break;
        }
        for (i = -89; i < -67; i++) {
            bs[117] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1323103111) break;
        }
        for (i = 49; i < 64; i++) {
            bs[118] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1705498080) break;
        }
        for (i = -68; i < -64; i++) {
            bs[119] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1029524084) break;
        }
        for (i = 70; i < 86; i++) {
            bs[120] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 420410132) break;
        }
        for (i = 115; i < 128; i++) {
            bs[121] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 280830115) break;
        }
        for (i = -37; i < -21; i++) {
            bs[122] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1452102659) break;
        }
        for (i = 30; i < 44; i++) {
            bs[123] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 477235007) break;
        }
        for (i = 35; i < 57; i++) {
            bs[124] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1618823021) break;
        }
        for (i = -34; i < -17; i++) {
            bs[125] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 157753405) break;
        }
        for (i = 10; i < 29; i++) {
            bs[126] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -809431430) break;
        }
        for (i = -10; i < 15; i++) {
            bs[127] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1437888233) break;
        }
        for (i = 91; i < 111; i++) {
            bs[128] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1081748869) break;
        }
        for (i = 21; i < 37; i++) {
            bs[129] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -143437662) break;
        }
        for (i = -51; i < -35; i++) {
            bs[130] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1100664398) break;
        }
        for (i = -100; i < -81; i++) {
            bs[131] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1368639146) break;
        }
        for (i = 62; i < 83; i++) {
            bs[132] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1213675452) break;
        }
        for (i = 67; i < 88; i++) {
            bs[133] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1957482213) break;
        }
        for (i = -108; i < -84; i++) {
            bs[134] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1155569587) break;
        }
        for (i = 71; i < 77; i++) {
            bs[135] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1566113634) break;
        }
        for (i = -97; i < -81; i++) {
            bs[136] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1444229497) break;
        }
        for (i = -83; i < -56; i++) {
            bs[137] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 2002199736) break;
        }
        for (i = -12; i < 9; i++) {
            bs[138] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1787098382) break;
        }
        for (i = -22; i < -5; i++) {
            bs[139] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1654247152) break;
        }
        for (i = 18; i < 30; i++) {
            bs[140] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 22754226) break;
        }
        for (i = -118; i < -96; i++) {
            bs[141] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -2008573336) break;
        }
        for (i = 12; i < 28; i++) {
            bs[142] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 19875901) break;
        }
        for (i = 47; i < 59; i++) {
            bs[143] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -589041784) break;
        }
        for (i = 92; i < 102; i++) {
            bs[144] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -182153764) break;
        }
        for (i = -96; i < -68; i++) {
            bs[145] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 801789960) break;
        }
        for (i = 104; i < 125; i++) {
            bs[146] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -307567385) break;
        }
        for (i = -46; i < -22; i++) {
            bs[147] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -866241576) break;
        }
        for (i = -47; i < -21; i++) {
            bs[148] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1959991163) break;
        }
        for (i = 51; i < 69; i++) {
            bs[149] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1215950627) break;
        }
        for (i = 112; i < 117; i++) {
            bs[150] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1753561117) break;
        }
        for (i = 65; i < 74; i++) {
            bs[151] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -19647324) break;
        }
        for (i = -124; i < -102; i++) {
            bs[152] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1899123357) break;
        }
        // A one-candidate range (-91..-91) sets the byte to -91 whether or not the digest
        // comparison matches.
        for (i = -91; i < -90; i++) {
            bs[153] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1472705246) break;
        }
        for (i = -109; i < -90; i++) {
            bs[154] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 224621692) break;
        }
        for (i = -7; i < 10; i++) {
            bs[155] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1830355851) break;
        }
        for (i = 83; i < 109; i++) {
            bs[156] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -2113202163) break;
        }
        for (i = 34; i < 40; i++) {
            bs[157] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 2136394199) break;
        }
        for (i = 49; i < 75; i++) {
            bs[158] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 769593912) break;
        }
        for (i = -30; i < -10; i++) {
            bs[159] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1201075073) break;
        }
        for (i = -74; i < -58; i++) {
            bs[160] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1378156277) break;
        }
        for (i = -13; i < 15; i++) {
            bs[161] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1705562481) break;
        }
        for (i = -54; i < -28; i++) {
            bs[162] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -948078350) break;
        }
        for (i = -110; i < -98; i++) {
            bs[163] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1524218544) break;
        }
        for (i = 74; i < 87; i++) {
            bs[164] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -2084258804) break;
        }
        for (i = -49; i < -34; i++) {
            bs[165] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 394243561) break;
        }
        for (i = -128; i < -116; i++) {
            bs[166] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 833448429) break;
        }
        for (i = -63; i < -41; i++) {
            bs[167] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 2143753140) break;
        }
        for (i = -54; i < -44; i++) {
            bs[168] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1244684347) break;
        }
        for (i = -99; i < -85; i++) {
            bs[169] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 592121560) break;
        }
        for (i = -59; i < -53; i++) {
            bs[170] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1523214205) break;
        }
        for (i = -16; i < 6; i++) {
            bs[171] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -444400475) break;
        }
        for (i = -115; i < -104; i++) {
            bs[172] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 8142925) break;
        }
        for (i = -112; i < -86; i++) {
            bs[173] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1633911168) break;
        }
        for (i = -38; i < -19; i++) {
            bs[174] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -40900440) break;
        }
        for (i = -117; i < -107; i++) {
            bs[175] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -330876487) break;
        }
        for (i = 59; i < 70; i++) {
            bs[176] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1769267265) break;
        }
        for (i = 96; i < 114; i++) {
            bs[177] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1099707102) break;
        }
        for (i = 75; i < 92; i++) {
            bs[178] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1000176633) break;
        }
        for (i = 11; i < 20; i++) {
            bs[179] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 817694435) break;
        }
        for (i = 86; i < 104; i++) {
            bs[180] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -267821545) break;
        }
        for (i = -35; i < -25; i++) {
            bs[181] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1481626209) break;
        }
        for (i = -128; i < -111; i++) {
            bs[182] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1891575882) break;
        }
        for (i = 17; i < 35; i++) {
            bs[183] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 2138805626) break;
        }
        for (i = -113; i < -93; i++) {
            bs[184] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -777197181) break;
        }
        for (i = -77; i < -53; i++) {
            bs[185] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1908039830) break;
        }
        for (i = 34; i < 43; i++) {
            bs[186] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1136535414) break;
        }
        for (i = 50; i < 58; i++) {
            bs[187] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -73513093) break;
        }
        for (i = -77; i < -62; i++) {
            bs[188] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1546743465) break;
        }
        for (i = -101; i < -88; i++) {
            bs[189] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1365637646) break;
        }
        for (i = 3; i < 18; i++) {
            bs[190] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 2054838079) break;
        }
        for (i = -84; i < -62; i++) {
            bs[191] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 945671456) break;
        }
        for (i = 81; i < 108; i++) {
            bs[192] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 779498913) break;
        }
        for (i = -94; i < -64; i++) {
            bs[193] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1002037765) break;
        }
        for (i = 82; i < 106; i++) {
            bs[194] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1769143901) break;
        }
        for (i = -83; i < -79; i++) {
            bs[195] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 2072152735) break;
        }
        for (i = -13; i < 3; i++) {
            bs[196] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -489545916) break;
        }
        for (i = -59; i < -34; i++) {
            bs[197] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1032595590) break;
        }
        for (i = -46; i < -30; i++) {
            bs[198] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 390927212) break;
        }
        for (i = -51; i < -31; i++) {
            bs[199] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -335133084) break;
        }
        for (i = -78; i < -66; i++) {
            bs[200] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 608247285) break;
        }
        for (i = 45; i < 74; i++) {
            bs[201] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1110179982) break;
        }
        for (i = -35; i < -30; i++) {
            bs[202] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1320118264) break;
        }
        for (i = 91; i < 106; i++) {
            bs[203] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -2085174884) break;
        }
        for (i = -125; i < -116; i++) {
            bs[204] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 837629742) break;
        }
        for (i = 98; i < 121; i++) {
            bs[205] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1566145460) break;
        }
        for (i = -64; i < -47; i++) {
            bs[206] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1171031567) break;
        }
        for (i = 63; i < 85; i++) {
            bs[207] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1029943711) break;
        }
        for (i = -101; i < -88; i++) {
            bs[208] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 543750019) break;
        }
        for (i = -25; i < -11; i++) {
            bs[209] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -318913760) break;
        }
        for (i = -37; i < -16; i++) {
            bs[210] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 689135016) break;
        }
        for (i = -20; i < 4; i++) {
            bs[211] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -2065035870) break;
        }
        for (i = 29; i < 41; i++) {
            bs[212] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -361120191) break;
        }
        for (i = -107; i < -95; i++) {
            bs[213] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 184594073) break;
        }
        for (i = -80; i < -78; i++) {
            bs[214] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1422532002) break;
        }
        for (i = 113; i < 128; i++) {
            bs[215] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1081109208) break;
        }
        for (i = 17; i < 29; i++) {
            bs[216] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -170604324) break;
        }
        for (i = -36; i < -24; i++) {
            bs[217] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1638913990) break;
        }
        for (i = 54; i < 72; i++) {
            bs[218] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 977806513) break;
        }
        for (i = 108; i < 112; i++) {
            bs[219] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -246423227) break;
        }
        for (i = 42; i < 52; i++) {
            bs[220] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 647879514) break;
        }
        for (i = 27; i < 39; i++) {
            bs[221] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 979814112) break;
        }
        for (i = 37; i < 50; i++) {
            bs[222] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 402380478) break;
        }
        for (i = 27; i < 48; i++) {
            bs[223] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 423003788) break;
        }
        for (i = -98; i < -78; i++) {
            bs[224] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1753582275) break;
        }
        for (i = 68; i < 89; i++) {
            bs[225] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1687940263) break;
        }
        for (i = -74; i < -47; i++) {
            bs[226] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 539643316) break;
        }
        for (i = 20; i < 41; i++) {
            bs[227] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1345835126) break;
        }
        for (i = -62; i < -58; i++) {
            bs[228] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1945393490) break;
        }
        for (i = 33; i < 48; i++) {
            bs[229] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 767722499) break;
        }
        for (i = -126; i < -109; i++) {
            bs[230] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1535879072) break;
        }
        for (i = 8; i < 35; i++) {
            bs[231] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1927824337) break;
        }
        for (i = 3; i < 20; i++) {
            bs[232] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1226864259) break;
        }
        for (i = -128; i < -118; i++) {
            bs[233] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -422922081) break;
        }
        for (i = -118; i < -104; i++) {
            bs[234] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1775786863) break;
        }
        for (i = 8; i < 26; i++) {
            bs[235] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 506635625) break;
        }
        for (i = -122; i < -109; i++) {
            bs[236] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1839300747) break;
        }
        for (i = -84; i < -57; i++) {
            bs[237] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -224843216) break;
        }
        for (i = -103; i < -86; i++) {
            bs[238] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1222162093) break;
        }
        for (i = 3; i < 28; i++) {
            bs[239] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -436435550) break;
        }
        for (i = 21; i < 34; i++) {
            bs[240] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 903562462) break;
        }
        for (i = 84; i < 111; i++) {
            bs[241] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1690776260) break;
        }
        for (i = -52; i < -29; i++) {
            bs[242] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 423204276) break;
        }
        for (i = -66; i < -40; i++) {
            bs[243] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 367354630) break;
        }
        for (i = -17; i < -2; i++) {
            bs[244] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -2119992678) break;
        }
        for (i = 18; i < 44; i++) {
            bs[245] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1722555705) break;
        }
        for (i = 42; i < 54; i++) {
            bs[246] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1590331896) break;
        }
        for (i = 11; i < 22; i++) {
            bs[247] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1342181744) break;
        }
        for (i = 39; i < 62; i++) {
            bs[248] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1068350909) break;
        }
        for (i = 95; i < 102; i++) {
            bs[249] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1283140343) break;
        }
        for (i = -104; i < -88; i++) {
            bs[250] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1661658201) break;
        }
        for (i = 6; i < 21; i++) {
            bs[251] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1482389773) break;
        }
        for (i = -73; i < -63; i++) {
            bs[252] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1380590267) break;
        }
        for (i = 21; i < 35; i++) {
            bs[253] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -446190714) break;
        }
        for (i = -76; i < -64; i++) {
            bs[254] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -653921782) break;
        }
        for (i = 11; i < 28; i++) {
            bs[255] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1860119273) break;
        }
        for (i = -98; i < -76; i++) {
            bs[256] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -200921257) break;
        }
        for (i = -121; i < -107; i++) {
            bs[257] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1712082397) break;
        }
        for (i = 66; i < 79; i++) {
            bs[258] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 9514584) break;
        }
        for (i = -74; i < -68; i++) {
            bs[259] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1855807758) break;
        }
        for (i = 9; i < 31; i++) {
            bs[260] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 2066045036) break;
        }
        for (i = 116; i < 128; i++) {
            bs[261] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1801225161) break;
        }
        for (i = 82; i < 107; i++) {
            bs[262] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 117592005) break;
        }
        for (i = -99; i < -84; i++) {
            bs[263] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -572278743) break;
        }
        for (i = 17; i < 42; i++) {
            bs[264] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 247625858) break;
        }
        for (i = 78; i < 97; i++) {
            bs[265] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -606642499) break;
        }
        for (i = 43; i < 64; i++) {
            bs[266] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1686381255) break;
        }
        for (i = 3; i < 14; i++) {
            bs[267] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1813283187) break;
        }
        for (i = -87; i < -72; i++) {
            bs[268] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1310889207) break;
        }
        for (i = 108; i < 124; i++) {
            bs[269] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1620453289) break;
        }
        for (i = -116; i < -103; i++) {
            bs[270] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1797513522) break;
        }
        for (i = 15; i < 29; i++) {
            bs[271] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1753187484) break;
        }
        for (i = 70; i < 73; i++) {
            bs[272] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -319704228) break;
        }
        for (i = 22; i < 44; i++) {
            bs[273] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1458878577) break;
        }
        for (i = 92; i < 104; i++) {
            bs[274] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 581676991) break;
        }
        for (i = 38; i < 47; i++) {
            bs[275] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1378509508) break;
        }
        for (i = 66; i < 70; i++) {
            bs[276] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 962113565) break;
        }
        for (i = -35; i < -24; i++) {
            bs[277] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1956198841) break;
        }
        for (i = -95; i < -78; i++) {
            bs[278] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1940211366) break;
        }
        for (i = -117; i < -95; i++) {
            bs[279] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1669098433) break;
        }
        for (i = -27; i < 3; i++) {
            bs[280] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 162282591) break;
        }
        for (i = 1; i < 32; i++) {
            bs[281] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1521749649) break;
        }
        for (i = -24; i < -5; i++) {
            bs[282] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 446723910) break;
        }
        for (i = -84; i < -64; i++) {
            bs[283] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 392419402) break;
        }
        for (i = 0; i < 7; i++) {
            bs[284] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1009229650) break;
        }
        for (i = 50; i < 71; i++) {
            bs[285] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1367763332) break;
        }
        for (i = -55; i < -34; i++) {
            bs[286] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1488048827) break;
        }
        for (i = -85; i < -78; i++) {
            bs[287] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1356385657) break;
        }
        for (i = 19; i < 35; i++) {
            bs[288] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1783075302) break;
        }
        for (i = -106; i < -102; i++) {
            bs[289] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1515480994) break;
        }
        for (i = -4; i < 12; i++) {
            bs[290] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1456316583) break;
        }
        for (i = 36; i < 46; i++) {
            bs[291] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1052627086) break;
        }
        for (i = -1; i < 15; i++) {
            bs[292] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1267415518) break;
        }
        for (i = 69; i < 75; i++) {
            bs[293] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -655996963) break;
        }
        for (i = 43; i < 57; i++) {
            bs[294] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -6024923) break;
        }
        for (i = 73; i < 75; i++) {
            bs[295] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -744370644) break;
        }
        for (i = 43; i < 56; i++) {
            bs[296] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1634824183) break;
        }
        for (i = -60; i < -43; i++) {
            bs[297] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -601934290) break;
        }
        for (i = -91; i < -75; i++) {
            bs[298] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 773410305) break;
        }
        for (i = -37; i < -19; i++) {
            bs[299] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1253787313) break;
        }
        for (i = 54; i < 60; i++) {
            bs[300] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1163871696) break;
        }
        for (i = -109; i < -93; i++) {
            bs[301] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -310213746) break;
        }
        for (i = 95; i < 108; i++) {
            bs[302] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1421769051) break;
        }
        for (i = -61; i < -47; i++) {
            bs[303] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -616852975) break;
        }
        for (i = -3; i < 7; i++) {
            bs[304] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1757983272) break;
        }
        for (i = -12; i < 12; i++) {
            bs[305] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 383487948) break;
        }
        for (i = 9; i < 22; i++) {
            bs[306] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1336115051) break;
        }
        for (i = -128; i < -102; i++) {
            bs[307] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1513899610) break;
        }
        for (i = -121; i < -99; i++) {
            bs[308] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 630198632) break;
        }
        for (i = 79; i < 97; i++) {
            bs[309] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -663320723) break;
        }
        for (i = 105; i < 115; i++) {
            bs[310] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1027529373) break;
        }
        for (i = -74; i < -61; i++) {
            bs[311] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -807730636) break;
        }
        for (i = -91; i < -79; i++) {
            bs[312] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1147869820) break;
        }
        for (i = 55; i < 84; i++) {
            bs[313] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1158621377) break;
        }
        for (i = -104; i < -92; i++) {
            bs[314] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1269694951) break;
        }
        for (i = 17; i < 21; i++) {
            bs[315] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1670009357) break;
        }
        for (i = 58; i < 66; i++) {
            bs[316] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1670116678) break;
        }
        for (i = 35; i < 52; i++) {
            bs[317] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1277007830) break;
        }
        for (i = 86; i < 101; i++) {
            bs[318] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1411054299) break;
        }
        for (i = 119; i < 128; i++) {
            bs[319] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1987773297) break;
        }
        for (i = 101; i < 119; i++) {
            bs[320] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1037213899) break;
        }
        for (i = 45; i < 68; i++) {
            bs[321] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 172385227) break;
        }
        for (i = -86; i < -72; i++) {
            bs[322] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1715343163) break;
        }
        for (i = -51; i < -41; i++) {
            bs[323] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1950850300) break;
        }
        for (i = 82; i < 92; i++) {
            bs[324] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -990229534) break;
        }
        for (i = -128; i < -110; i++) {
            bs[325] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1866276940) break;
        }
        for (i = -24; i < -14; i++) {
            bs[326] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1132839444) break;
        }
        for (i = 57; i < 81; i++) {
            bs[327] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1379476283) break;
        }
        for (i = 19; i < 34; i++) {
            bs[328] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1553763502) break;
        }
        for (i = -48; i < -39; i++) {
            bs[329] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1625783815) break;
        }
        for (i = -6; i < 16; i++) {
            bs[330] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1586326364) break;
        }
        for (i = 94; i < 113; i++) {
            bs[331] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 835298265) break;
        }
        for (i = 19; i < 38; i++) {
            bs[332] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -2102906663) break;
        }
        for (i = -58; i < -46; i++) {
            bs[333] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1268146966) break;
        }
        for (i = -88; i < -75; i++) {
            bs[334] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 636234671) break;
        }
        for (i = -128; i < -114; i++) {
            bs[335] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -252193468) break;
        }
        for (i = -69; i < -56; i++) {
            bs[336] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -137122871) break;
        }
        for (i = -120; i < -111; i++) {
            bs[337] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1433992760) break;
        }
        for (i = 1; i < 16; i++) {
            bs[338] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -344677255) break;
        }
        for (i = -26; i < -6; i++) {
            bs[339] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1788183281) break;
        }
        for (i = -26; i < -9; i++) {
            bs[340] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 101041729) break;
        }
        for (i = 109; i < 114; i++) {
            bs[341] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1976650454) break;
        }
        for (i = -81; i < -61; i++) {
            bs[342] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 250262143) break;
        }
        for (i = 68; i < 86; i++) {
            bs[343] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1041150216) break;
        }
        for (i = 107; i < 128; i++) {
            bs[344] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1312112674) break;
        }
        for (i = -116; i < -90; i++) {
            bs[345] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1091351614) break;
        }
        for (i = -60; i < -41; i++) {
            bs[346] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1886196087) break;
        }
        for (i = -128; i < -116; i++) {
            bs[347] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 130018620) break;
        }
        for (i = 34; i < 48; i++) {
            bs[348] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1376465337) break;
        }
        for (i = -107; i < -102; i++) {
            bs[349] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1387281005) break;
        }
        for (i = 80; i < 98; i++) {
            bs[350] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1915873353) break;
        }
        for (i = 64; i < 71; i++) {
            bs[351] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1061228274) break;
        }
        for (i = -61; i < -44; i++) {
            bs[352] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 181658940) break;
        }
        for (i = 117; i < 128; i++) {
            bs[353] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -445425284) break;
        }
        for (i = 103; i < 119; i++) {
            bs[354] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1798115930) break;
        }
        for (i = 120; i < 128; i++) {
            bs[355] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -2099544629) break;
        }
        for (i = -62; i < -39; i++) {
            bs[356] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1167720623) break;
        }
        for (i = 14; i < 24; i++) {
            bs[357] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1283002470) break;
        }
        for (i = -62; i < -50; i++) {
            bs[358] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -2080315092) break;
        }
        for (i = 48; i < 72; i++) {
            bs[359] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -764555797) break;
        }
        for (i = -95; i < -77; i++) {
            bs[360] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1862544007) break;
        }
        for (i = 107; i < 120; i++) {
            bs[361] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1645096325) break;
        }
        for (i = -80; i < -66; i++) {
            bs[362] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1327885355) break;
        }
        for (i = -58; i < -49; i++) {
            bs[363] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -2097292513) break;
        }
        for (i = 100; i < 116; i++) {
            bs[364] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1128863158) break;
        }
        for (i = 9; i < 27; i++) {
            bs[365] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1697398186) break;
        }
        for (i = -66; i < -54; i++) {
            bs[366] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1727670165) break;
        }
        for (i = -80; i < -58; i++) {
            bs[367] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -464995037) break;
        }
        for (i = -122; i < -98; i++) {
            bs[368] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1723464463) break;
        }
        for (i = -15; i < 4; i++) {
            bs[369] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 449622630) break;
        }
        for (i = 19; i < 43; i++) {
            bs[370] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -894234387) break;
        }
        for (i = -50; i < -36; i++) {
            bs[371] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1701488867) break;
        }
        for (i = 92; i < 111; i++) {
            bs[372] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1284795251) break;
        }
        for (i = -68; i < -58; i++) {
            bs[373] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1835508133) break;
        }
        for (i = -107; i < -88; i++) {
            bs[374] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1320222067) break;
        }
        for (i = 91; i < 103; i++) {
            bs[375] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -986684900) break;
        }
        for (i = 51; i < 74; i++) {
            bs[376] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1842304340) break;
        }
        for (i = 66; i < 71; i++) {
            bs[377] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 296479368) break;
        }
        for (i = -27; i < -8; i++) {
            bs[378] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 2042370469) break;
        }
        for (i = -54; i < -37; i++) {
            bs[379] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1261511426) break;
        }
        for (i = -112; i < -88; i++) {
            bs[380] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -682472385) break;
        }
        for (i = -28; i < -23; i++) {
            bs[381] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1396782598) break;
        }
        for (i = -20; i < -12; i++) {
            bs[382] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -2095342346) break;
        }
        for (i = 66; i < 82; i++) {
            bs[383] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 408461815) break;
        }
        for (i = 105; i < 112; i++) {
            bs[384] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1006833866) break;
        }
        for (i = -123; i < -113; i++) {
            bs[385] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1399620656) break;
        }
        for (i = -101; i < -94; i++) {
            bs[386] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1212420581) break;
        }
        for (i = 77; i < 92; i++) {
            bs[387] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -313432939) break;
        }
        for (i = 99; i < 115; i++) {
            bs[388] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 897644802) break;
        }
        for (i = -128; i < -110; i++) {
            bs[389] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -735979513) break;
        }
        for (i = 112; i < 117; i++) {
            bs[390] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 247763044) break;
        }
        for (i = -36; i < -18; i++) {
            bs[391] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -2145047544) break;
        }
        for (i = 48; i < 63; i++) {
            bs[392] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1308019862) break;
        }
        for (i = -61; i < -37; i++) {
            bs[393] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 275331516) break;
        }
        for (i = -128; i < -111; i++) {
            bs[394] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1330329969) break;
        }
        for (i = -4; i < 25; i++) {
            bs[395] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1516802504) break;
        }
        for (i = -101; i < -84; i++) {
            bs[396] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 322312033) break;
        }
        for (i = 46; i < 64; i++) {
            bs[397] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -2082025505) break;
        }
        for (i = 58; i < 71; i++) {
            bs[398] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1486859682) break;
        }
        for (i = 83; i < 105; i++) {
            bs[399] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1150063559) break;
        }
        for (i = 89; i < 109; i++) {
            bs[400] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1117518572) break;
        }
        for (i = 85; i < 94; i++) {
            bs[401] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -801103782) break;
        }
        for (i = -84; i < -80; i++) {
            bs[402] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -380924818) break;
        }
        for (i = 11; i < 25; i++) {
            bs[403] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 2058526765) break;
        }
        for (i = 11; i < 31; i++) {
            bs[404] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -582545959) break;
        }
        for (i = -9; i < 1; i++) {
            bs[405] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1907901249) break;
        }
        for (i = 63; i < 80; i++) {
            bs[406] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 948177051) break;
        }
        for (i = -128; i < -116; i++) {
            bs[407] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1649402673) break;
        }
        for (i = -44; i < -34; i++) {
            bs[408] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1253225050) break;
        }
        for (i = 116; i < 128; i++) {
            bs[409] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -723554671) break;
        }
        for (i = 123; i < 125; i++) {
            bs[410] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 2037934968) break;
        }
        for (i = -31; i < -8; i++) {
            bs[411] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1257864856) break;
        }
        for (i = -6; i < 15; i++) {
            bs[412] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1725089672) break;
        }
        for (i = -128; i < -118; i++) {
            bs[413] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 684905821) break;
        }
        for (i = -109; i < -97; i++) {
            bs[414] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -397864077) break;
        }
        for (i = -37; i < -12; i++) {
            bs[415] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1613091881) break;
        }
        for (i = -75; i < -54; i++) {
            bs[416] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1722260217) break;
        }
        for (i = 101; i < 105; i++) {
            bs[417] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -554488610) break;
        }
        for (i = -60; i < -43; i++) {
            bs[418] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 452403217) break;
        }
        for (i = 84; i < 108; i++) {
            bs[419] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1338487758) break;
        }
        for (i = 68; i < 73; i++) {
            bs[420] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -616865999) break;
        }
        for (i = -76; i < -60; i++) {
            bs[421] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -83156853) break;
        }
        for (i = -21; i < -18; i++) {
            bs[422] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1317051790) break;
        }
        for (i = 16; i < 35; i++) {
            bs[423] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -704666992) break;
        }
        for (i = -124; i < -105; i++) {
            bs[424] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1670648568) break;
        }
        for (i = -33; i < -10; i++) {
            bs[425] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 49394219) break;
        }
        for (i = -60; i < -42; i++) {
            bs[426] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1627296904) break;
        }
        for (i = 111; i < 124; i++) {
            bs[427] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1482566195) break;
        }
        for (i = 118; i < 126; i++) {
            bs[428] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 231676769) break;
        }
        for (i = -106; i < -88; i++) {
            bs[429] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -27487391) break;
        }
        for (i = -45; i < -30; i++) {
            bs[430] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1451328273) break;
        }
        for (i = 14; i < 27; i++) {
            bs[431] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1457655704) break;
        }
        for (i = -50; i < -25; i++) {
            bs[432] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1238046072) break;
        }
        for (i = 54; i < 76; i++) {
            bs[433] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1433972881) break;
        }
        for (i = -31; i < -9; i++) {
            bs[434] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1942222983) break;
        }
        for (i = 28; i < 50; i++) {
            bs[435] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -2137562658) break;
        }
        for (i = -113; i < -90; i++) {
            bs[436] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1631108970) break;
        }
        for (i = -18; i < -6; i++) {
            bs[437] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -181551271) break;
        }
        for (i = -128; i < -119; i++) {
            bs[438] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -519293222) break;
        }
        for (i = 13; i < 28; i++) {
            bs[439] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -335438297) break;
        }
        for (i = 92; i < 120; i++) {
            bs[440] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1759140810) break;
        }
        for (i = 46; i < 69; i++) {
            bs[441] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -2071058032) break;
        }
        for (i = -55; i < -38; i++) {
            bs[442] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -269937418) break;
        }
        for (i = -23; i < -10; i++) {
            bs[443] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -580737010) break;
        }
        for (i = -83; i < -67; i++) {
            bs[444] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 151459210) break;
        }
        for (i = 92; i < 106; i++) {
            bs[445] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1547973735) break;
        }
        for (i = -118; i < -107; i++) {
            bs[446] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -610292928) break;
        }
        for (i = -128; i < -109; i++) {
            bs[447] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -414473228) break;
        }
        for (i = 21; i < 30; i++) {
            bs[448] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1129400747) break;
        }
        for (i = 1; i < 17; i++) {
            bs[449] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 2128649236) break;
        }
        for (i = 122; i < 128; i++) {
            bs[450] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1068694098) break;
        }
        for (i = -48; i < -38; i++) {
            bs[451] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -34781791) break;
        }
        for (i = 12; i < 27; i++) {
            bs[452] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -891292770) break;
        }
        for (i = 18; i < 40; i++) {
            bs[453] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1508288967) break;
        }
        for (i = 103; i < 117; i++) {
            bs[454] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1919568469) break;
        }
        for (i = 89; i < 111; i++) {
            bs[455] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 2051423866) break;
        }
        for (i = -104; i < -97; i++) {
            bs[456] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1473581355) break;
        }
        for (i = -40; i < -17; i++) {
            bs[457] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 982063031) break;
        }
        for (i = 44; i < 72; i++) {
            bs[458] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1317695987) break;
        }
        for (i = 35; i < 45; i++) {
            bs[459] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1139873605) break;
        }
        for (i = 80; i < 107; i++) {
            bs[460] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1502065090) break;
        }
        for (i = -99; i < -86; i++) {
            bs[461] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -649488224) break;
        }
        for (i = 86; i < 114; i++) {
            bs[462] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 91963020) break;
        }
        for (i = -62; i < -36; i++) {
            bs[463] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1337819095) break;
        }
        for (i = 75; i < 91; i++) {
            bs[464] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1658763989) break;
        }
        for (i = -128; i < -109; i++) {
            bs[465] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 564378157) break;
        }
        for (i = 118; i < 128; i++) {
            bs[466] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1681324541) break;
        }
        for (i = 92; i < 114; i++) {
            bs[467] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1615451700) break;
        }
        for (i = 69; i < 82; i++) {
            bs[468] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1582741170) break;
        }
        for (i = 95; i < 123; i++) {
            bs[469] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1441686039) break;
        }
        for (i = 83; i < 108; i++) {
            bs[470] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1683652617) break;
        }
        for (i = 20; i < 34; i++) {
            bs[471] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1221250814) break;
        }
        for (i = 100; i < 112; i++) {
            bs[472] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1942038356) break;
        }
        for (i = 46; i < 59; i++) {
            bs[473] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1545093172) break;
        }
        for (i = -29; i < -17; i++) {
            bs[474] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1741962949) break;
        }
        for (i = -101; i < -94; i++) {
            bs[475] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -397179787) break;
        }
        for (i = 17; i < 26; i++) {
            bs[476] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -723470355) break;
        }
        for (i = -38; i < -30; i++) {
            bs[477] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -158874922) break;
        }
        for (i = 114; i < 128; i++) {
            bs[478] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -95892093) break;
        }
        for (i = 65; i < 68; i++) {
            bs[479] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 2004818678) break;
        }
        for (i = -62; i < -40; i++) {
            bs[480] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -506435023) break;
        }
        for (i = -12; i < -2; i++) {
            bs[481] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1071378684) break;
        }
        for (i = -121; i < -110; i++) {
            bs[482] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1478778550) break;
        }
        for (i = -104; i < -83; i++) {
            bs[483] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 987535823) break;
        }
        for (i = -11; i < 10; i++) {
            bs[484] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 2134099137) break;
        }
        for (i = 86; i < 97; i++) {
            bs[485] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1346313627) break;
        }
        for (i = -67; i < -55; i++) {
            bs[486] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -9136341) break;
        }
        for (i = -22; i < -9; i++) {
            bs[487] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1392350362) break;
        }
        for (i = -23; i < -10; i++) {
            bs[488] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1778296066) break;
        }
        for (i = -107; i < -85; i++) {
            bs[489] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1758174999) break;
        }
        for (i = 2; i < 20; i++) {
            bs[490] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -419773092) break;
        }
        for (i = 101; i < 118; i++) {
            bs[491] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 238480139) break;
        }
        for (i = 43; i < 54; i++) {
            bs[492] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1709704901) break;
        }
        // A single-candidate loop: the byte ends as 63 in both outcomes, so the hash here only
        // costs time.
        for (i = 63; i < 64; i++) {
            bs[493] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1472003032) break;
        }
        for (i = -36; i < -33; i++) {
            bs[494] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1788166712) break;
        }
        for (i = -115; i < -97; i++) {
            bs[495] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 194610044) break;
        }
        for (i = -22; i < -20; i++) {
            bs[496] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 640701233) break;
        }
        for (i = 69; i < 83; i++) {
            bs[497] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -16389925) break;
        }
        for (i = -128; i < -109; i++) {
            bs[498] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1169646202) break;
        }
        for (i = 58; i < 74; i++) {
            bs[499] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 2057964031) break;
        }
        for (i = -49; i < -24; i++) {
            bs[500] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1146091172) break;
        }
        for (i = 15; i < 28; i++) {
            bs[501] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -2129594561) break;
        }
        for (i = 66; i < 69; i++) {
            bs[502] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1631458047) break;
        }
        for (i = -116; i < -98; i++) {
            bs[503] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1739556224) break;
        }
        for (i = -47; i < -21; i++) {
            bs[504] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 2026960175) break;
        }
        for (i = -118; i < -116; i++) {
            bs[505] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 73857670) break;
        }
        for (i = -8; i < 3; i++) {
            bs[506] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -2061917185) break;
        }
        for (i = -104; i < -91; i++) {
            bs[507] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1460844038) break;
        }
        for (i = 72; i < 89; i++) {
            bs[508] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1587004309) break;
        }
        for (i = -51; i < -37; i++) {
            bs[509] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1404330741) break;
        }
        for (i = -40; i < -21; i++) {
            bs[510] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -702468204) break;
        }
        for (i = -41; i < -28; i++) {
            bs[511] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1973586908) break;
        }
        for (i = 38; i < 50; i++) {
            bs[512] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 420567111) break;
        }
        for (i = -108; i < -84; i++) {
            bs[513] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1015147076) break;
        }
        for (i = 29; i < 37; i++) {
            bs[514] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -823409087) break;
        }
        for (i = 97; i < 114; i++) {
            bs[515] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1559036782) break;
        }
        for (i = 24; i < 34; i++) {
            bs[516] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1103443092) break;
        }
        for (i = 104; i < 121; i++) {
            bs[517] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1529797368) break;
        }
        for (i = -14; i < 13; i++) {
            bs[518] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1529797368) break;
        }
        for (i = -23; i < -17; i++) {
            bs[519] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -623947048) break;
        }
        for (i = -73; i < -63; i++) {
            bs[520] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 2098644535) break;
        }
        for (i = 48; i < 58; i++) {
            bs[521] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1355235290) break;
        }
        for (i = 91; i < 103; i++) {
            bs[522] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 2033309782) break;
        }
        for (i = -106; i < -88; i++) {
            bs[523] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -171717380) break;
        }
        for (i = -102; i < -77; i++) {
            bs[524] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 597666231) break;
        }
        for (i = -77; i < -55; i++) {
            bs[525] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 311952290) break;
        }
        for (i = -77; i < -53; i++) {
            bs[526] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1256221251) break;
        }
        for (i = -97; i < -82; i++) {
            bs[527] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -2021374770) break;
        }
        for (i = 6; i < 11; i++) {
            bs[528] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 392193866) break;
        }
        for (i = -122; i < -95; i++) {
            bs[529] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -826995786) break;
        }
        for (i = 84; i < 98; i++) {
            bs[530] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 864270478) break;
        }
        for (i = -94; i < -77; i++) {
            bs[531] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -465020369) break;
        }
        for (i = -38; i < -10; i++) {
            bs[532] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 185495420) break;
        }
        for (i = -74; i < -52; i++) {
            bs[533] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -564948447) break;
        }
        for (i = 60; i < 70; i++) {
            bs[534] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1219780262) break;
        }
        for (i = 38; i < 57; i++) {
            bs[535] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1179159354) break;
        }
        for (i = -45; i < -39; i++) {
            bs[536] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1367418077) break;
        }
        for (i = 120; i < 128; i++) {
            bs[537] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -710150193) break;
        }
        for (i = -51; i < -29; i++) {
            bs[538] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1895465012) break;
        }
        for (i = -112; i < -107; i++) {
            bs[539] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1116781572) break;
        }
        for (i = -41; i < -25; i++) {
            bs[540] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -66424394) break;
        }
        for (i = -46; i < -30; i++) {
            bs[541] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 48759403) break;
        }
        for (i = 30; i < 51; i++) {
            bs[542] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 2014572010) break;
        }
        for (i = 27; i < 50; i++) {
            bs[543] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 864936471) break;
        }
        for (i = -40; i < -24; i++) {
            bs[544] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 2093576187) break;
        }
        for (i = -59; i < -37; i++) {
            bs[545] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1340469190) break;
        }
        for (i = -32; i < -8; i++) {
            bs[546] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1393182180) break;
        }
        for (i = 84; i < 101; i++) {
            bs[547] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1150406309) break;
        }
        for (i = -35; i < -26; i++) {
            bs[548] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1075974823) break;
        }
        for (i = 6; i < 15; i++) {
            bs[549] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1459258996) break;
        }
        for (i = 30; i < 46; i++) {
            bs[550] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -247236584) break;
        }
        for (i = -50; i < -31; i++) {
            bs[551] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1927659001) break;
        }
        for (i = -86; i < -65; i++) {
            bs[552] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1016453538) break;
        }
        for (i = 117; i < 128; i++) {
            bs[553] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -18883362) break;
        }
        for (i = -6; i < 11; i++) {
            bs[554] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1235327400) break;
        }
        for (i = -78; i < -75; i++) {
            bs[555] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1104905294) break;
        }
        for (i = 42; i < 62; i++) {
            bs[556] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1354421646) break;
        }
        for (i = 42; i < 61; i++) {
            bs[557] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 789265782) break;
        }
        for (i = 66; i < 82; i++) {
            bs[558] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -226007214) break;
        }
        for (i = 20; i < 34; i++) {
            bs[559] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1654411128) break;
        }
        for (i = -51; i < -30; i++) {
            bs[560] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1053289484) break;
        }
        for (i = -1; i < 16; i++) {
            bs[561] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -233209276) break;
        }
        for (i = 30; i < 57; i++) {
            bs[562] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1076781792) break;
        }
        for (i = -93; i < -68; i++) {
            bs[563] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 2120166965) break;
        }
        for (i = -128; i < -123; i++) {
            bs[564] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -200484525) break;
        }
        for (i = 9; i < 29; i++) {
            bs[565] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -794073091) break;
        }
        for (i = 123; i < 128; i++) {
            bs[566] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 7609887) break;
        }
        for (i = 59; i < 82; i++) {
            bs[567] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1651777151) break;
        }
        for (i = -44; i < -30; i++) {
            bs[568] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1059510668) break;
        }
        for (i = -17; i < 2; i++) {
            bs[569] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1062159850) break;
        }
        for (i = 90; i < 106; i++) {
            bs[570] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1302274638) break;
        }
        for (i = -93; i < -76; i++) {
            bs[571] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -314677217) break;
        }
        for (i = -5; i < 5; i++) {
            bs[572] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -837866233) break;
        }
        for (i = -120; i < -104; i++) {
            bs[573] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -549013130) break;
        }
        for (i = -31; i < -11; i++) {
            bs[574] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1890562136) break;
        }
        for (i = -65; i < -55; i++) {
            bs[575] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 857246492) break;
        }
        for (i = -53; i < -35; i++) {
            bs[576] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1445442803) break;
        }
        for (i = 17; i < 27; i++) {
            bs[577] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -417495322) break;
        }
        for (i = -33; i < -16; i++) {
            bs[578] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 345763870) break;
        }
        for (i = 94; i < 106; i++) {
            bs[579] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 14386973) break;
        }
        for (i = -106; i < -91; i++) {
            bs[580] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 922481015) break;
        }
        for (i = 112; i < 123; i++) {
            bs[581] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1669251173) break;
        }
        for (i = 43; i < 59; i++) {
            bs[582] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -44753200) break;
        }
        for (i = 94; i < 102; i++) {
            bs[583] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1201718086) break;
        }
        for (i = 48; i < 55; i++) {
            bs[584] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1711260992) break;
        }
        for (i = -125; i < -104; i++) {
            bs[585] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1666508790) break;
        }
        for (i = -28; i < -5; i++) {
            bs[586] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -810640963) break;
        }
        for (i = 38; i < 65; i++) {
            bs[587] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -347048347) break;
        }
        for (i = 109; i < 121; i++) {
            bs[588] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -816125008) break;
        }
        for (i = -128; i < -116; i++) {
            bs[589] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 25677687) break;
        }
        for (i = 37; i < 58; i++) {
            bs[590] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -715459693) break;
        }
        for (i = -99; i < -90; i++) {
            bs[591] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -279680364) break;
        }
        for (i = -105; i < -91; i++) {
            bs[592] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1300198757) break;
        }
        for (i = 34; i < 41; i++) {
            bs[593] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 98336479) break;
        }
        for (i = -72; i < -62; i++) {
            bs[594] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1177628965) break;
        }
        for (i = 103; i < 123; i++) {
            bs[595] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1532103163) break;
        }
        for (i = -7; i < -5; i++) {
            bs[596] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1751896406) break;
        }
        for (i = -8; i < 20; i++) {
            bs[597] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1048133813) break;
        }
        for (i = -81; i < -68; i++) {
            bs[598] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -569275222) break;
        }
        for (i = 8; i < 23; i++) {
            bs[599] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 984971138) break;
        }
        for (i = 0; i < 22; i++) {
            bs[600] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -624596941) break;
        }
        for (i = 8; i < 33; i++) {
            bs[601] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1148127206) break;
        }
        for (i = 43; i < 58; i++) {
            bs[602] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1228899052) break;
        }
        for (i = -20; i < 1; i++) {
            bs[603] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1380109516) break;
        }
        for (i = -125; i < -106; i++) {
            bs[604] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -2116486003) break;
        }
        for (i = 44; i < 57; i++) {
            bs[605] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -529939977) break;
        }
        for (i = -66; i < -46; i++) {
            bs[606] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -575554703) break;
        }
        for (i = -94; i < -88; i++) {
            bs[607] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1006552776) break;
        }
        for (i = -81; i < -63; i++) {
            bs[608] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1822043056) break;
        }
        for (i = -20; i < -1; i++) {
            bs[609] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1387722993) break;
        }
        for (i = -92; i < -71; i++) {
            bs[610] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1549561310) break;
        }
        for (i = -46; i < -26; i++) {
            bs[611] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1352937124) break;
        }
        for (i = 89; i < 93; i++) {
            bs[612] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -335801210) break;
        }
        for (i = 47; i < 64; i++) {
            bs[613] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 292711203) break;
        }
        for (i = -106; i < -95; i++) {
            bs[614] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1124069077) break;
        }
        for (i = 89; i < 99; i++) {
            bs[615] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 279447492) break;
        }
        for (i = 38; i < 48; i++) {
            bs[616] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 835559439) break;
        }
        for (i = -56; i < -52; i++) {
            bs[617] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -73259144) break;
        }
        for (i = -59; i < -36; i++) {
            bs[618] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1468952866) break;
        }
        for (i = 112; i < 128; i++) {
            bs[619] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -239067944) break;
        }
        for (i = 81; i < 83; i++) {
            bs[620] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1057438079) break;
        }
        for (i = -78; i < -55; i++) {
            bs[621] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1103214380) break;
        }
        for (i = 112; i < 128; i++) {
            bs[622] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 593929977) break;
        }
        for (i = 85; i < 107; i++) {
            bs[623] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -87145354) break;
        }
        for (i = 31; i < 39; i++) {
            bs[624] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1005765054) break;
        }
        for (i = 17; i < 31; i++) {
            bs[625] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -712590971) break;
        }
        for (i = 5; i < 32; i++) {
            bs[626] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -161952208) break;
        }
        for (i = -115; i < -108; i++) {
            bs[627] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1391395311) break;
        }
        for (i = -9; i < -6; i++) {
            bs[628] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -502348113) break;
        }
        for (i = -113; i < -87; i++) {
            bs[629] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -84443205) break;
        }
        for (i = -62; i < -35; i++) {
            bs[630] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -702149527) break;
        }
        for (i = 70; i < 90; i++) {
            bs[631] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 2111491032) break;
        }
        for (i = -126; i < -104; i++) {
            bs[632] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1933225881) break;
        }
        for (i = 112; i < 128; i++) {
            bs[633] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1204440737) break;
        }
        for (i = -26; i < -2; i++) {
            bs[634] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1574964705) break;
        }
        for (i = 62; i < 91; i++) {
            bs[635] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1957185808) break;
        }
        for (i = -119; i < -96; i++) {
            bs[636] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1554618400) break;
        }
        for (i = 56; i < 80; i++) {
            bs[637] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1235584359) break;
        }
        for (i = -22; i < -3; i++) {
            bs[638] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1527940012) break;
        }
        for (i = -30; i < -4; i++) {
            bs[639] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 273161011) break;
        }
        for (i = -67; i < -53; i++) {
            bs[640] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1582849804) break;
        }
        for (i = 55; i < 76; i++) {
            bs[641] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1860688221) break;
        }
        for (i = -14; i < 7; i++) {
            bs[642] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1994784212) break;
        }
        for (i = -44; i < -34; i++) {
            bs[643] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 556567554) break;
        }
        for (i = 68; i < 80; i++) {
            bs[644] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 597139635) break;
        }
        for (i = 24; i < 44; i++) {
            bs[645] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1777104686) break;
        }
        for (i = -30; i < -15; i++) {
            bs[646] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1470538519) break;
        }
        for (i = -80; i < -66; i++) {
            bs[647] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1588548199) break;
        }
        for (i = 54; i < 58; i++) {
            bs[648] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 726076611) break;
        }
        for (i = -119; i < -104; i++) {
            bs[649] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -509073638) break;
        }
        for (i = -99; i < -72; i++) {
            bs[650] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 258482107) break;
        }
        for (i = -97; i < -81; i++) {
            bs[651] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1270206693) break;
        }
        for (i = 101; i < 110; i++) {
            bs[652] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -404993605) break;
        }
        for (i = 4; i < 22; i++) {
            bs[653] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 474062081) break;
        }
        for (i = -128; i < -108; i++) {
            bs[654] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1130168065) break;
        }
        for (i = 3; i < 15; i++) {
            bs[655] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1826609804) break;
        }
        for (i = -38; i < -23; i++) {
            bs[656] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 2040315182) break;
        }
        for (i = 72; i < 97; i++) {
            bs[657] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1160631175) break;
        }
        for (i = 9; i < 16; i++) {
            bs[658] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -899354728) break;
        }
        for (i = 35; i < 41; i++) {
            bs[659] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1226004750) break;
        }
        for (i = -103; i < -84; i++) {
            bs[660] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -94538701) break;
        }
        for (i = -47; i < -36; i++) {
            bs[661] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1364436413) break;
        }
        for (i = -26; i < -4; i++) {
            bs[662] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1526786626) break;
        }
        for (i = -74; i < -64; i++) {
            bs[663] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1526447956) break;
        }
        for (i = -65; i < -51; i++) {
            bs[664] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1019579002) break;
        }
        for (i = 15; i < 37; i++) {
            bs[665] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1053007770) break;
        }
        for (i = -19; i < -3; i++) {
            bs[666] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -52862826) break;
        }
        for (i = -34; i < -21; i++) {
            bs[667] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 758674500) break;
        }
        for (i = -48; i < -31; i++) {
            bs[668] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 120496234) break;
        }
        for (i = -9; i < 3; i++) {
            bs[669] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1848358959) break;
        }
        for (i = -101; i < -91; i++) {
            bs[670] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1381957992) break;
        }
        for (i = -71; i < -50; i++) {
            bs[671] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -978812764) break;
        }
        for (i = 6; i < 12; i++) {
            bs[672] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 210778379) break;
        }
        for (i = 45; i < 54; i++) {
            bs[673] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1081343168) break;
        }
        for (i = -33; i < -15; i++) {
            bs[674] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1175570222) break;
        }
        for (i = 40; i < 50; i++) {
            bs[675] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 721727359) break;
        }
        for (i = 108; i < 122; i++) {
            bs[676] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 2048557851) break;
        }
        for (i = -9; i < 5; i++) {
            bs[677] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1145551269) break;
        }
        for (i = -81; i < -71; i++) {
            bs[678] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1284190687) break;
        }
        for (i = 87; i < 110; i++) {
            bs[679] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 167066766) break;
        }
        for (i = 16; i < 38; i++) {
            bs[680] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 341444836) break;
        }
        for (i = 71; i < 80; i++) {
            bs[681] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -327999565) break;
        }
        for (i = 29; i < 49; i++) {
            bs[682] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -787825317) break;
        }
        for (i = 0; i < 22; i++) {
            bs[683] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 786432214) break;
        }
        for (i = 36; i < 52; i++) {
            bs[684] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -2066538718) break;
        }
        for (i = 118; i < 128; i++) {
            bs[685] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -581172602) break;
        }
        for (i = -26; i < -16; i++) {
            bs[686] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1620130127) break;
        }
        for (i = -30; i < -15; i++) {
            bs[687] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 434921056) break;
        }
        for (i = -69; i < -56; i++) {
            bs[688] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1352890766) break;
        }
        for (i = 4; i < 18; i++) {
            bs[689] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1468092994) break;
        }
        for (i = 47; i < 58; i++) {
            bs[690] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 348199168) break;
        }
        for (i = -15; i < 1; i++) {
            bs[691] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -325047474) break;
        }
        for (i = -59; i < -51; i++) {
            bs[692] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -963973252) break;
        }
        for (i = -52; i < -38; i++) {
            bs[693] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 706754876) break;
        }
        for (i = 24; i < 45; i++) {
            bs[694] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -101093979) break;
        }
        for (i = -95; i < -71; i++) {
            bs[695] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -428040715) break;
        }
        for (i = 65; i < 71; i++) {
            bs[696] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 327273013) break;
        }
        for (i = -12; i < -5; i++) {
            bs[697] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 2087382424) break;
        }
        for (i = 18; i < 40; i++) {
            bs[698] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1251387067) break;
        }
        for (i = -83; i < -65; i++) {
            bs[699] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1957582719) break;
        }
        for (i = 32; i < 46; i++) {
            bs[700] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1905448272) break;
        }
        for (i = 41; i < 68; i++) {
            bs[701] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1121861266) break;
        }
        for (i = -107; i < -84; i++) {
            bs[702] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -286219113) break;
        }
        for (i = 110; i < 122; i++) {
            bs[703] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -773197710) break;
        }
        for (i = 66; i < 72; i++) {
            bs[704] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1998173177) break;
        }
        for (i = 50; i < 73; i++) {
            bs[705] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1092434647) break;
        }
        for (i = -65; i < -55; i++) {
            bs[706] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -915910564) break;
        }
        for (i = 4; i < 14; i++) {
            bs[707] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1613511572) break;
        }
        for (i = 99; i < 120; i++) {
            bs[708] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1592928849) break;
        }
        for (i = -88; i < -82; i++) {
            bs[709] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 626985414) break;
        }
        for (i = -25; i < 0; i++) {
            bs[710] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 96684768) break;
        }
        for (i = -48; i < -27; i++) {
            bs[711] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1528303809) break;
        }
        for (i = 71; i < 79; i++) {
            bs[712] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1426696399) break;
        }
        for (i = -128; i < -115; i++) {
            bs[713] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1773249037) break;
        }
        for (i = -128; i < -121; i++) {
            bs[714] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1149750144) break;
        }
        for (i = 5; i < 25; i++) {
            bs[715] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -540527845) break;
        }
        for (i = 39; i < 61; i++) {
            bs[716] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1768400586) break;
        }
        for (i = -51; i < -31; i++) {
            bs[717] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1279303103) break;
        }
        for (i = -111; i < -88; i++) {
            bs[718] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1043248915) break;
        }
        for (i = 39; i < 59; i++) {
            bs[719] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1921091972) break;
        }
        for (i = -100; i < -78; i++) {
            bs[720] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1981739225) break;
        }
        for (i = 62; i < 79; i++) {
            bs[721] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 2119632027) break;
        }
        for (i = 16; i < 36; i++) {
            bs[722] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1290093693) break;
        }
        for (i = 3; i < 7; i++) {
            bs[723] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1263612170) break;
        }
        for (i = 107; i < 128; i++) {
            bs[724] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 2008934871) break;
        }
        for (i = 120; i < 128; i++) {
            bs[725] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1366622605) break;
        }
        for (i = 47; i < 60; i++) {
            bs[726] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1080508836) break;
        }
        for (i = 95; i < 116; i++) {
            bs[727] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1519433500) break;
        }
        for (i = 28; i < 46; i++) {
            bs[728] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1610732247) break;
        }
        for (i = -84; i < -66; i++) {
            bs[729] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1470123814) break;
        }
        for (i = -58; i < -50; i++) {
            bs[730] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1617026898) break;
        }
        for (i = 66; i < 84; i++) {
            bs[731] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -192151707) break;
        }
        for (i = 115; i < 128; i++) {
            bs[732] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1149967258) break;
        }
        for (i = -123; i < -117; i++) {
            bs[733] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1210051378) break;
        }
        for (i = 72; i < 102; i++) {
            bs[734] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 375827779) break;
        }
        for (i = -29; i < -4; i++) {
            bs[735] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -2025541031) break;
        }
        for (i = 13; i < 23; i++) {
            bs[736] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1893224806) break;
        }
        for (i = -84; i < -68; i++) {
            bs[737] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1156529289) break;
        }
        for (i = 89; i < 107; i++) {
            bs[738] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 44777723) break;
        }
        for (i = -8; i < 2; i++) {
            bs[739] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -973799595) break;
        }
        for (i = 74; i < 86; i++) {
            bs[740] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -976848897) break;
        }
        for (i = 75; i < 96; i++) {
            bs[741] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 286154425) break;
        }
        for (i = -37; i < -19; i++) {
            bs[742] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 418314781) break;
        }
        for (i = 54; i < 58; i++) {
            bs[743] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1744034104) break;
        }
        for (i = -122; i < -100; i++) {
            bs[744] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 553798881) break;
        }
        for (i = 56; i < 64; i++) {
            bs[745] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1330363722) break;
        }
        for (i = 62; i < 82; i++) {
            bs[746] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1370138850) break;
        }
        for (i = -20; i < -10; i++) {
            bs[747] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1400727053) break;
        }
        for (i = -3; i < 20; i++) {
            bs[748] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1942299352) break;
        }
        for (i = -41; i < -24; i++) {
            bs[749] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1569156626) break;
        }
        for (i = -87; i < -68; i++) {
            bs[750] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1303891982) break;
        }
        for (i = 73; i < 79; i++) {
            bs[751] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1180075854) break;
        }
        for (i = 14; i < 28; i++) {
            bs[752] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 348043430) break;
        }
        for (i = -115; i < -107; i++) {
            bs[753] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -191977604) break;
        }
        for (i = 61; i < 88; i++) {
            bs[754] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 913704644) break;
        }
        for (i = 71; i < 84; i++) {
            bs[755] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -125775693) break;
        }
        for (i = -39; i < -33; i++) {
            bs[756] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -95922516) break;
        }
        for (i = 38; i < 64; i++) {
            bs[757] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 59355084) break;
        }
        for (i = 89; i < 108; i++) {
            bs[758] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 746926513) break;
        }
        for (i = 25; i < 40; i++) {
            bs[759] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1111580007) break;
        }
        for (i = -6; i < 19; i++) {
            bs[760] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1296920428) break;
        }
        for (i = -82; i < -79; i++) {
            bs[761] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1200922831) break;
        }
        for (i = 21; i < 35; i++) {
            bs[762] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1322341890) break;
        }
        for (i = 9; i < 16; i++) {
            bs[763] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 917654331) break;
        }
        for (i = -30; i < -17; i++) {
            bs[764] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -157699874) break;
        }
        for (i = -25; i < -5; i++) {
            bs[765] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -694662356) break;
        }
        for (i = 71; i < 94; i++) {
            bs[766] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -223593175) break;
        }
        for (i = -128; i < -112; i++) {
            bs[767] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 301107541) break;
        }
        for (i = 65; i < 92; i++) {
            bs[768] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -454351897) break;
        }
        for (i = 60; i < 86; i++) {
            bs[769] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -32367222) break;
        }
        for (i = 87; i < 115; i++) {
            bs[770] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -817986265) break;
        }
        for (i = 62; i < 72; i++) {
            bs[771] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -246384910) break;
        }
        for (i = 52; i < 66; i++) {
            bs[772] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1282563551) break;
        }
        for (i = -34; i < -30; i++) {
            bs[773] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 477411052) break;
        }
        for (i = 5; i < 34; i++) {
            bs[774] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 798633557) break;
        }
        for (i = -13; i < 2; i++) {
            bs[775] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1610250073) break;
        }
        for (i = -63; i < -50; i++) {
            bs[776] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 437187481) break;
        }
        for (i = -5; i < 20; i++) {
            bs[777] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -935680139) break;
        }
        for (i = -120; i < -110; i++) {
            bs[778] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1024425422) break;
        }
        for (i = -106; i < -81; i++) {
            bs[779] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -444816522) break;
        }
        for (i = 4; i < 19; i++) {
            bs[780] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1787457720) break;
        }
        for (i = 87; i < 115; i++) {
            bs[781] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1438210905) break;
        }
        for (i = 126; i < 128; i++) {
            bs[782] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1350398346) break;
        }
        for (i = -36; i < -11; i++) {
            bs[783] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1779736287) break;
        }
        for (i = -72; i < -56; i++) {
            bs[784] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 659334883) break;
        }
        for (i = 122; i < 128; i++) {
            bs[785] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -435125891) break;
        }
        for (i = 59; i < 76; i++) {
            bs[786] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 626259186) break;
        }
        for (i = 75; i < 99; i++) {
            bs[787] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 2055043875) break;
        }
        for (i = -48; i < -31; i++) {
            bs[788] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1708858018) break;
        }
        for (i = 52; i < 69; i++) {
            bs[789] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 338612205) break;
        }
        for (i = 12; i < 18; i++) {
            bs[790] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1899158813) break;
        }
        for (i = 3; i < 10; i++) {
            bs[791] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 630157609) break;
        }
        for (i = 83; i < 100; i++) {
            bs[792] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -2028683070) break;
        }
        for (i = -28; i < -10; i++) {
            bs[793] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1957108667) break;
        }
        for (i = 3; i < 22; i++) {
            bs[794] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -378709340) break;
        }
        for (i = -117; i < -97; i++) {
            bs[795] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1781369657) break;
        }
        for (i = 59; i < 71; i++) {
            bs[796] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1002651422) break;
        }
        for (i = -120; i < -119; i++) {
            bs[797] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -525199567) break;
        }
        for (i = -68; i < -46; i++) {
            bs[798] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -470807415) break;
        }
        for (i = -110; i < -98; i++) {
            bs[799] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -870426377) break;
        }
        for (i = -81; i < -55; i++) {
            bs[800] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 424713821) break;
        }
        for (i = -21; i < -13; i++) {
            bs[801] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1551416061) break;
        }
        for (i = -26; i < -23; i++) {
            bs[802] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -349139577) break;
        }
        for (i = 27; i < 40; i++) {
            bs[803] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -274260592) break;
        }
        for (i = -61; i < -36; i++) {
            bs[804] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -359645497) break;
        }
        for (i = 70; i < 84; i++) {
            bs[805] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1896449093) break;
        }
        for (i = -59; i < -38; i++) {
            bs[806] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1540708856) break;
        }
        for (i = 103; i < 124; i++) {
            bs[807] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -748765816) break;
        }
        for (i = -73; i < -55; i++) {
            bs[808] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1727722826) break;
        }
        for (i = 38; i < 55; i++) {
            bs[809] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -111265606) break;
        }
        for (i = 3; i < 8; i++) {
            bs[810] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1892748549) break;
        }
        for (i = 114; i < 126; i++) {
            bs[811] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -792865900) break;
        }
        for (i = -50; i < -31; i++) {
            bs[812] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1527347581) break;
        }
        for (i = 6; i < 16; i++) {
            bs[813] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1356896477) break;
        }
        for (i = 84; i < 100; i++) {
            bs[814] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 771377482) break;
        }
        for (i = -9; i < -1; i++) {
            bs[815] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -171763341) break;
        }
        for (i = -70; i < -40; i++) {
            bs[816] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1585170061) break;
        }
        for (i = -8; i < 10; i++) {
            bs[817] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 900009645) break;
        }
        for (i = 93; i < 117; i++) {
            bs[818] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1005169605) break;
        }
        for (i = -114; i < -97; i++) {
            bs[819] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1219696726) break;
        }
        for (i = 36; i < 55; i++) {
            bs[820] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 736738237) break;
        }
        for (i = -90; i < -70; i++) {
            bs[821] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1219217837) break;
        }
        for (i = 7; i < 28; i++) {
            bs[822] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1498667761) break;
        }
        for (i = 25; i < 36; i++) {
            bs[823] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1019139924) break;
        }
        for (i = -67; i < -50; i++) {
            bs[824] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1064601811) break;
        }
        for (i = -121; i < -114; i++) {
            bs[825] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 254024635) break;
        }
        for (i = -81; i < -62; i++) {
            bs[826] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 688919054) break;
        }
        for (i = 91; i < 109; i++) {
            bs[827] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1653591244) break;
        }
        for (i = -102; i < -71; i++) {
            bs[828] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -644747331) break;
        }
        for (i = 92; i < 101; i++) {
            bs[829] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 25133015) break;
        }
        for (i = -1; i < 27; i++) {
            bs[830] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1222698669) break;
        }
        for (i = 61; i < 86; i++) {
            bs[831] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -568741177) break;
        }
        for (i = 50; i < 78; i++) {
            bs[832] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1661199558) break;
        }
        for (i = -52; i < -43; i++) {
            bs[833] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1700270300) break;
        }
        for (i = -84; i < -62; i++) {
            bs[834] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 2007880587) break;
        }
        for (i = -107; i < -94; i++) {
            bs[835] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 589119736) break;
        }
        for (i = -122; i < -106; i++) {
            bs[836] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1381148883) break;
        }
        for (i = 91; i < 111; i++) {
            bs[837] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 206830493) break;
        }
        for (i = -44; i < -41; i++) {
            bs[838] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 944395844) break;
        }
        for (i = -48; i < -17; i++) {
            bs[839] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1454764176) break;
        }
        for (i = 18; i < 39; i++) {
            bs[840] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 2069602085) break;
        }
        for (i = 97; i < 112; i++) {
            bs[841] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1501996747) break;
        }
        for (i = 91; i < 104; i++) {
            bs[842] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -881135125) break;
        }
        for (i = 83; i < 97; i++) {
            bs[843] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1966339287) break;
        }
        for (i = 27; i < 44; i++) {
            bs[844] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1796129340) break;
        }
        for (i = 55; i < 57; i++) {
            bs[845] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1208823353) break;
        }
        for (i = 35; i < 47; i++) {
            bs[846] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 204334300) break;
        }
        for (i = 96; i < 108; i++) {
            bs[847] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -595651515) break;
        }
        for (i = 12; i < 22; i++) {
            bs[848] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -576956492) break;
        }
        for (i = -22; i < 1; i++) {
            bs[849] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1125815539) break;
        }
        for (i = 42; i < 63; i++) {
            bs[850] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 328068566) break;
        }
        for (i = -86; i < -78; i++) {
            bs[851] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1884026261) break;
        }
        for (i = -122; i < -94; i++) {
            bs[852] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1412206153) break;
        }
        for (i = 15; i < 34; i++) {
            bs[853] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 124375953) break;
        }
        for (i = 8; i < 13; i++) {
            bs[854] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 675185128) break;
        }
        for (i = -7; i < 21; i++) {
            bs[855] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 402229126) break;
        }
        for (i = 12; i < 18; i++) {
            bs[856] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -291896830) break;
        }
        for (i = 106; i < 120; i++) {
            bs[857] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1901003777) break;
        }
        for (i = 85; i < 106; i++) {
            bs[858] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -97028743) break;
        }
        for (i = -28; i < -13; i++) {
            bs[859] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1877536568) break;
        }
        for (i = 31; i < 50; i++) {
            bs[860] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -2001746122) break;
        }
        for (i = 71; i < 91; i++) {
            bs[861] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 814072897) break;
        }
        for (i = -90; i < -77; i++) {
            bs[862] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -208781496) break;
        }
        for (i = -89; i < -67; i++) {
            bs[863] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1738621263) break;
        }
        for (i = 24; i < 48; i++) {
            bs[864] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1355286179) break;
        }
        for (i = 53; i < 68; i++) {
            bs[865] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -2123637185) break;
        }
        for (i = 102; i < 116; i++) {
            bs[866] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 645624042) break;
        }
        for (i = -8; i < 3; i++) {
            bs[867] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 746647548) break;
        }
        for (i = -44; i < -26; i++) {
            bs[868] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -555134607) break;
        }
        for (i = -104; i < -76; i++) {
            bs[869] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1151672495) break;
        }
        for (i = -26; i < -7; i++) {
            bs[870] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 778778735) break;
        }
        for (i = 0; i < 9; i++) {
            bs[871] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1651537658) break;
        }
        for (i = 105; i < 117; i++) {
            bs[872] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1418789873) break;
        }
        for (i = -20; i < -12; i++) {
            bs[873] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -362243661) break;
        }
        for (i = 17; i < 23; i++) {
            bs[874] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1120223838) break;
        }
        for (i = 44; i < 55; i++) {
            bs[875] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 465240354) break;
        }
        for (i = -71; i < -52; i++) {
            bs[876] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -61392930) break;
        }
        for (i = 21; i < 52; i++) {
            bs[877] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -266279394) break;
        }
        for (i = 82; i < 98; i++) {
            bs[878] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 471160985) break;
        }
        for (i = -14; i < 4; i++) {
            bs[879] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1257731973) break;
        }
        for (i = 16; i < 24; i++) {
            bs[880] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1893378360) break;
        }
        for (i = 49; i < 58; i++) {
            bs[881] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 891100818) break;
        }
        for (i = 58; i < 78; i++) {
            bs[882] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -24723192) break;
        }
        for (i = 64; i < 81; i++) {
            bs[883] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -947591437) break;
        }
        for (i = 18; i < 39; i++) {
            bs[884] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 769704697) break;
        }
        for (i = -37; i < -12; i++) {
            bs[885] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 58644564) break;
        }
        for (i = -45; i < -18; i++) {
            bs[886] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 170320228) break;
        }
        for (i = 104; i < 128; i++) {
            bs[887] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 163954855) break;
        }
        for (i = -84; i < -71; i++) {
            bs[888] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -522244164) break;
        }
        for (i = -74; i < -51; i++) {
            bs[889] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1265843664) break;
        }
        for (i = -128; i < -115; i++) {
            bs[890] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 930468097) break;
        }
        for (i = -119; i < -107; i++) {
            bs[891] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -745286116) break;
        }
        for (i = -32; i < -26; i++) {
            bs[892] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1315032626) break;
        }
        for (i = 36; i < 53; i++) {
            bs[893] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1648593406) break;
        }
        for (i = -64; i < -45; i++) {
            bs[894] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -71530591) break;
        }
        for (i = -37; i < -35; i++) {
            bs[895] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 2103674490) break;
        }
        for (i = -41; i < -20; i++) {
            bs[896] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1814990048) break;
        }
        for (i = -24; i < -17; i++) {
            bs[897] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -885185484) break;
        }
        for (i = -116; i < -101; i++) {
            bs[898] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1762370303) break;
        }
        for (i = -48; i < -46; i++) {
            bs[899] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1965824251) break;
        }
        for (i = -106; i < -84; i++) {
            bs[900] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -203299287) break;
        }
        for (i = 109; i < 125; i++) {
            bs[901] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1898897446) break;
        }
        for (i = 102; i < 115; i++) {
            bs[902] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1658247066) break;
        }
        for (i = 35; i < 43; i++) {
            bs[903] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1264860334) break;
        }
        for (i = -100; i < -85; i++) {
            bs[904] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -118489425) break;
        }
        for (i = 55; i < 79; i++) {
            bs[905] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -920974030) break;
        }
        for (i = -44; i < -36; i++) {
            bs[906] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1155158678) break;
        }
        for (i = -27; i < -16; i++) {
            bs[907] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1978234617) break;
        }
        for (i = 70; i < 85; i++) {
            bs[908] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 843296172) break;
        }
        for (i = 116; i < 123; i++) {
            bs[909] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -187994100) break;
        }
        for (i = -34; i < -11; i++) {
            bs[910] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -487635173) break;
        }
        for (i = 75; i < 91; i++) {
            bs[911] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -43344708) break;
        }
        for (i = -86; i < -70; i++) {
            bs[912] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1967747891) break;
        }
        for (i = -126; i < -96; i++) {
            bs[913] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1786233126) break;
        }
        for (i = 89; i < 96; i++) {
            bs[914] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 333682843) break;
        }
        for (i = 48; i < 62; i++) {
            bs[915] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 827080351) break;
        }
        for (i = -122; i < -99; i++) {
            bs[916] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1272832754) break;
        }
        for (i = 39; i < 57; i++) {
            bs[917] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1897335648) break;
        }
        for (i = -90; i < -71; i++) {
            bs[918] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1359167379) break;
        }
        for (i = 56; i < 64; i++) {
            bs[919] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 53346399) break;
        }
        for (i = 65; i < 79; i++) {
            bs[920] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -995413757) break;
        }
        for (i = -46; i < -23; i++) {
            bs[921] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1639163111) break;
        }
        for (i = 111; i < 122; i++) {
            bs[922] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1499024966) break;
        }
        for (i = -104; i < -96; i++) {
            bs[923] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -884711374) break;
        }
        for (i = -13; i < 1; i++) {
            bs[924] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 84630871) break;
        }
        for (i = 3; i < 30; i++) {
            bs[925] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1784919125) break;
        }
        // Another one-candidate range: position 926 is always 125.
        for (i = 125; i < 126; i++) {
            bs[926] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -554430897) break;
        }
        for (i = -19; i < -7; i++) {
            bs[927] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1743642721) break;
        }
        for (i = 104; i < 120; i++) {
            bs[928] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -87962022) break;
        }
        for (i = 110; i < 128; i++) {
            bs[929] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -2053722980) break;
        }
        for (i = -100; i < -86; i++) {
            bs[930] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -761767437) break;
        }
        for (i = -125; i < -102; i++) {
            bs[931] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 573162867) break;
        }
        for (i = -58; i < -37; i++) {
            bs[932] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1468204852) break;
        }
        for (i = 29; i < 39; i++) {
            bs[933] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1390121497) break;
        }
        for (i = 88; i < 107; i++) {
            bs[934] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1795526585) break;
        }
        for (i = 1; i < 5; i++) {
            bs[935] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -175969422) break;
        }
        for (i = -45; i < -24; i++) {
            bs[936] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -934710018) break;
        }
        for (i = 111; i < 128; i++) {
            bs[937] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1433219921) break;
        }
        for (i = -2; i < 5; i++) {
            bs[938] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1256974940) break;
        }
        for (i = -124; i < -113; i++) {
            bs[939] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1821830769) break;
        }
        for (i = -28; i < -21; i++) {
            bs[940] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 218432451) break;
        }
        for (i = 9; i < 32; i++) {
            bs[941] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 391518003) break;
        }
        for (i = 92; i < 104; i++) {
            bs[942] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -278989921) break;
        }
        for (i = -102; i < -86; i++) {
            bs[943] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1913135255) break;
        }
        for (i = 113; i < 127; i++) {
            bs[944] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -946408535) break;
        }
        for (i = -112; i < -99; i++) {
            bs[945] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -370310801) break;
        }
        for (i = -12; i < 6; i++) {
            bs[946] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 511209326) break;
        }
        for (i = 56; i < 81; i++) {
            bs[947] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1564566372) break;
        }
        for (i = -46; i < -38; i++) {
            bs[948] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 2070123722) break;
        }
        for (i = -81; i < -69; i++) {
            bs[949] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1934885176) break;
        }
        for (i = 22; i < 31; i++) {
            bs[950] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1881693637) break;
        }
        for (i = -27; i < -2; i++) {
            bs[951] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 344593418) break;
        }
        for (i = 106; i < 128; i++) {
            bs[952] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -903242096) break;
        }
        for (i = 89; i < 99; i++) {
            bs[953] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1486297933) break;
        }
        for (i = -70; i < -41; i++) {
            bs[954] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -133650185) break;
        }
        for (i = -57; i < -41; i++) {
            bs[955] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 491066939) break;
        }
        for (i = -14; i < 5; i++) {
            bs[956] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1342946472) break;
        }
        for (i = 58; i < 71; i++) {
            bs[957] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 448469066) break;
        }
        for (i = 22; i < 39; i++) {
            bs[958] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 2136132972) break;
        }
        for (i = 124; i < 128; i++) {
            bs[959] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -356975742) break;
        }
        for (i = -25; i < -4; i++) {
            bs[960] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -560875502) break;
        }
        for (i = -84; i < -74; i++) {
            bs[961] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 499427010) break;
        }
        for (i = -120; i < -112; i++) {
            bs[962] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 149422040) break;
        }
        for (i = -11; i < -6; i++) {
            bs[963] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1733803132) break;
        }
        for (i = 88; i < 106; i++) {
            bs[964] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 2091740153) break;
        }
        for (i = 39; i < 40; i++) {
            bs[965] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 816534220) break;
        }
        for (i = 4; i < 11; i++) {
            bs[966] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 325709045) break;
        }
        for (i = -84; i < -74; i++) {
            bs[967] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -509111207) break;
        }
        for (i = -85; i < -66; i++) {
            bs[968] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1154078779) break;
        }
        for (i = 69; i < 85; i++) {
            bs[969] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 788532844) break;
        }
        for (i = -52; i < -42; i++) {
            bs[970] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -896551853) break;
        }
        for (i = -68; i < -53; i++) {
            bs[971] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -115914469) break;
        }
        for (i = -6; i < 16; i++) {
            bs[972] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -207721607) break;
        }
        for (i = 124; i < 128; i++) {
            bs[973] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -559904236) break;
        }
        for (i = 54; i < 70; i++) {
            bs[974] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1842303673) break;
        }
        for (i = 34; i < 61; i++) {
            bs[975] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1835084081) break;
        }
        for (i = 45; i < 57; i++) {
            bs[976] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -739153624) break;
        }
        for (i = 102; i < 112; i++) {
            bs[977] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 340250746) break;
        }
        for (i = 29; i < 56; i++) {
            bs[978] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 815864005) break;
        }
        for (i = 117; i < 128; i++) {
            bs[979] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -199907654) break;
        }
        for (i = 77; i < 95; i++) {
            bs[980] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1805167588) break;
        }
        for (i = 50; i < 66; i++) {
            bs[981] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1462220536) break;
        }
        for (i = -78; i < -59; i++) {
            bs[982] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -940579265) break;
        }
        for (i = 89; i < 117; i++) {
            bs[983] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -255382082) break;
        }
        for (i = 85; i < 92; i++) {
            bs[984] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1299475970) break;
        }
        for (i = -97; i < -79; i++) {
            bs[985] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1115427979) break;
        }
        for (i = -62; i < -37; i++) {
            bs[986] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1490165746) break;
        }
        for (i = 0; i < 9; i++) {
            bs[987] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -2001614018) break;
        }
        for (i = -30; i < -4; i++) {
            bs[988] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1629744682) break;
        }
        for (i = 42; i < 62; i++) {
            bs[989] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 922017652) break;
        }
        for (i = -71; i < -48; i++) {
            bs[990] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1600539806) break;
        }
        for (i = -87; i < -69; i++) {
            bs[991] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1917252245) break;
        }
        for (i = -33; i < -18; i++) {
            bs[992] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 231948250) break;
        }
        for (i = 85; i < 98; i++) {
            bs[993] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1730872059) break;
        }
        for (i = -80; i < -65; i++) {
            bs[994] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1463417576) break;
        }
        for (i = 57; i < 81; i++) {
            bs[995] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 687568372) break;
        }
        for (i = 21; i < 33; i++) {
            bs[996] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1456416101) break;
        }
        for (i = -37; i < -22; i++) {
            bs[997] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1835513993) break;
        }
        for (i = -51; i < -26; i++) {
            bs[998] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 753862569) break;
        }
        for (i = -78; i < -55; i++) {
            bs[999] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1012470841) break;
        }
        for (i = 7; i < 13; i++) {
            bs[1000] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -151886059) break;
        }
        for (i = -94; i < -91; i++) {
            bs[1001] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1559867572) break;
        }
        for (i = 114; i < 128; i++) {
            bs[1002] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1215132935) break;
        }
        for (i = -32; i < -23; i++) {
            bs[1003] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 143981747) break;
        }
        for (i = -93; i < -76; i++) {
            bs[1004] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 20854626) break;
        }
        for (i = 71; i < 100; i++) {
            bs[1005] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1272274999) break;
        }
        for (i = -54; i < -42; i++) {
            bs[1006] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 821265284) break;
        }
        for (i = -97; i < -72; i++) {
            bs[1007] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 2122707551) break;
        }
        for (i = 11; i < 26; i++) {
            bs[1008] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 582025884) break;
        }
        for (i = 62; i < 76; i++) {
            bs[1009] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -348431473) break;
        }
        for (i = -4; i < 13; i++) {
            bs[1010] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -596607132) break;
        }
        for (i = -124; i < -115; i++) {
            bs[1011] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1644357217) break;
        }
        for (i = 112; i < 128; i++) {
            bs[1012] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1380354417) break;
        }
        for (i = -111; i < -93; i++) {
            bs[1013] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1174522535) break;
        }
        for (i = 9; i < 24; i++) {
            bs[1014] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1855853735) break;
        }
        for (i = -109; i < -100; i++) {
            bs[1015] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1168716646) break;
        }
        for (i = 122; i < 128; i++) {
            bs[1016] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 2042859246) break;
        }
        for (i = 70; i < 82; i++) {
            bs[1017] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -794746130) break;
        }
        for (i = 33; i < 45; i++) {
            bs[1018] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1697260588) break;
        }
        for (i = -58; i < -30; i++) {
            bs[1019] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -472008344) break;
        }
        for (i = 62; i < 79; i++) {
            bs[1020] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1392598866) break;
        }
        for (i = -117; i < -104; i++) {
            bs[1021] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -100252917) break;
        }
        for (i = -35; i < -30; i++) {
            bs[1022] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1311562897) break;
        }
        for (i = -29; i < -15; i++) {
            bs[1023] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -926270484) break;
        }
        for (i = 68; i < 80; i++) {
            bs[1024] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1345850791) break;
        }
        for (i = 44; i < 59; i++) {
            bs[1025] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -802471300) break;
        }
        for (i = -6; i < -4; i++) {
            bs[1026] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1660033256) break;
        }
        for (i = 44; i < 48; i++) {
            bs[1027] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1711060481) break;
        }
        for (i = 48; i < 66; i++) {
            bs[1028] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 342847299) break;
        }
        for (i = 64; i < 90; i++) {
            bs[1029] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -551970396) break;
        }
        for (i = -31; i < -22; i++) {
            bs[1030] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 614514782) break;
        }
        for (i = 99; i < 118; i++) {
            bs[1031] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 733021592) break;
        }
        for (i = 106; i < 126; i++) {
            bs[1032] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1270022916) break;
        }
        for (i = -98; i < -75; i++) {
            bs[1033] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 419853559) break;
        }
        for (i = -102; i < -98; i++) {
            bs[1034] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -540872434) break;
        }
        for (i = 80; i < 87; i++) {
            bs[1035] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1702286616) break;
        }
        for (i = -70; i < -55; i++) {
            bs[1036] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -605599999) break;
        }
        for (i = -128; i < -109; i++) {
            bs[1037] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -660215851) break;
        }
        for (i = 70; i < 99; i++) {
            bs[1038] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -716460203) break;
        }
        for (i = -62; i < -57; i++) {
            bs[1039] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1597125731) break;
        }
        for (i = 40; i < 57; i++) {
            bs[1040] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1506695027) break;
        }
        for (i = 96; i < 120; i++) {
            bs[1041] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1923626930) break;
        }
        for (i = 38; i < 54; i++) {
            bs[1042] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -891023441) break;
        }
        for (i = -9; i < 2; i++) {
            bs[1043] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -891023441) break;
        }
        for (i = -41; i < -28; i++) {
            bs[1044] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 203238540) break;
        }
        for (i = 11; i < 38; i++) {
            bs[1045] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -685474165) break;
        }
        for (i = -112; i < -91; i++) {
            bs[1046] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -874625117) break;
        }
        for (i = 113; i < 128; i++) {
            bs[1047] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1173024937) break;
        }
        for (i = 84; i < 95; i++) {
            bs[1048] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 88920483) break;
        }
        for (i = 121; i < 128; i++) {
            bs[1049] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 93582099) break;
        }
        for (i = -11; i < 13; i++) {
            bs[1050] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -317843610) break;
        }
        for (i = -50; i < -46; i++) {
            bs[1051] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -2144399912) break;
        }
        for (i = 81; i < 96; i++) {
            bs[1052] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 851085030) break;
        }
        for (i = 56; i < 78; i++) {
            bs[1053] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1930513092) break;
        }
        for (i = 116; i < 128; i++) {
            bs[1054] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 879645598) break;
        }
        for (i = -28; i < -16; i++) {
            bs[1055] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 569581581) break;
        }
        for (i = 21; i < 34; i++) {
            bs[1056] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 2017891424) break;
        }
        for (i = -68; i < -45; i++) {
            bs[1057] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -830003616) break;
        }
        for (i = -29; i < -13; i++) {
            bs[1058] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1416494268) break;
        }
        for (i = 88; i < 103; i++) {
            bs[1059] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1362406989) break;
        }
        for (i = -40; i < -26; i++) {
            bs[1060] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1533228485) break;
        }
        for (i = 28; i < 49; i++) {
            bs[1061] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -364168985) break;
        }
        for (i = 90; i < 105; i++) {
            bs[1062] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -482630768) break;
        }
        for (i = -51; i < -47; i++) {
            bs[1063] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -116890923) break;
        }
        for (i = 81; i < 97; i++) {
            bs[1064] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 753696473) break;
        }
        for (i = 4; i < 22; i++) {
            bs[1065] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1237635612) break;
        }
        for (i = -37; i < -17; i++) {
            bs[1066] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1775500826) break;
        }
        for (i = -23; i < -1; i++) {
            bs[1067] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -748016729) break;
        }
        for (i = 68; i < 88; i++) {
            bs[1068] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -823895993) break;
        }
        for (i = -64; i < -53; i++) {
            bs[1069] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 979104838) break;
        }
        for (i = -40; i < -17; i++) {
            bs[1070] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1206667549) break;
        }
        for (i = -10; i < 11; i++) {
            bs[1071] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 121443018) break;
        }
        for (i = -44; i < -19; i++) {
            bs[1072] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1800830170) break;
        }
        for (i = 101; i < 122; i++) {
            bs[1073] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1997268810) break;
        }
        for (i = -107; i < -89; i++) {
            bs[1074] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 279381500) break;
        }
        for (i = -3; i < 16; i++) {
            bs[1075] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 424921267) break;
        }
        for (i = -24; i < -22; i++) {
            bs[1076] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1690933202) break;
        }
        for (i = 62; i < 85; i++) {
            bs[1077] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1021281981) break;
        }
        for (i = -23; i < -10; i++) {
            bs[1078] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1000630284) break;
        }
        for (i = -20; i < 5; i++) {
            bs[1079] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1715061114) break;
        }
        for (i = -77; i < -59; i++) {
            bs[1080] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 912386051) break;
        }
        for (i = -56; i < -49; i++) {
            bs[1081] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1062837255) break;
        }
        for (i = -15; i < -7; i++) {
            bs[1082] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1312350121) break;
        }
        for (i = 57; i < 67; i++) {
            bs[1083] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1332346979) break;
        }
        for (i = 25; i < 45; i++) {
            bs[1084] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1073401624) break;
        }
        for (i = 102; i < 125; i++) {
            bs[1085] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1704349671) break;
        }
        for (i = 86; i < 107; i++) {
            bs[1086] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1332586616) break;
        }
        for (i = -85; i < -60; i++) {
            bs[1087] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 445405217) break;
        }
        for (i = -124; i < -95; i++) {
            bs[1088] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 569336718) break;
        }
        for (i = 88; i < 98; i++) {
            bs[1089] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1249478830) break;
        }
        for (i = -108; i < -93; i++) {
            bs[1090] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -423960825) break;
        }
        for (i = -87; i < -65; i++) {
            bs[1091] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 248001082) break;
        }
        for (i = 76; i < 95; i++) {
            bs[1092] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1678041199) break;
        }
        for (i = 107; i < 113; i++) {
            bs[1093] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -326121896) break;
        }
        for (i = -114; i < -100; i++) {
            bs[1094] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1451517043) break;
        }
        for (i = 109; i < 116; i++) {
            bs[1095] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1643352869) break;
        }
        for (i = -120; i < -108; i++) {
            bs[1096] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1077476340) break;
        }
        for (i = -75; i < -57; i++) {
            bs[1097] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -837282155) break;
        }
        for (i = -111; i < -89; i++) {
            bs[1098] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -559122975) break;
        }
        for (i = 6; i < 15; i++) {
            bs[1099] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1547511485) break;
        }
        for (i = -105; i < -91; i++) {
            bs[1100] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -654935390) break;
        }
        for (i = -42; i < -28; i++) {
            bs[1101] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1014953507) break;
        }
        // Position 1102 is always 8, because the range holds one value.
        for (i = 8; i < 9; i++) {
            bs[1102] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 898696817) break;
        }
        for (i = 12; i < 35; i++) {
            bs[1103] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 366582847) break;
        }
        for (i = -128; i < -114; i++) {
            bs[1104] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -611388270) break;
        }
        for (i = 42; i < 62; i++) {
            bs[1105] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1996911935) break;
        }
        for (i = 83; i < 92; i++) {
            bs[1106] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1502310184) break;
        }
        for (i = 47; i < 69; i++) {
            bs[1107] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1849812994) break;
        }
        for (i = -116; i < -98; i++) {
            bs[1108] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -863522897) break;
        }
        for (i = -83; i < -75; i++) {
            bs[1109] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 377221448) break;
        }
        for (i = -51; i < -42; i++) {
            bs[1110] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -589505869) break;
        }
        for (i = 88; i < 117; i++) {
            bs[1111] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -2117686974) break;
        }
        for (i = -114; i < -107; i++) {
            bs[1112] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -525247122) break;
        }
        for (i = -63; i < -53; i++) {
            bs[1113] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1094375204) break;
        }
        for (i = -97; i < -76; i++) {
            bs[1114] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1010879245) break;
        }
        for (i = 14; i < 26; i++) {
            bs[1115] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 513669302) break;
        }
        for (i = 15; i < 29; i++) {
            bs[1116] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1640012960) break;
        }
        for (i = -111; i < -103; i++) {
            bs[1117] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1253553552) break;
        }
        for (i = -118; i < -113; i++) {
            bs[1118] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 192220667) break;
        }
        for (i = 4; i < 18; i++) {
            bs[1119] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1477545196) break;
        }
        for (i = 56; i < 72; i++) {
            bs[1120] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1315340088) break;
        }
        for (i = -2; i < 7; i++) {
            bs[1121] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1630026167) break;
        }
        for (i = -104; i < -85; i++) {
            bs[1122] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1781481832) break;
        }
        for (i = -66; i < -56; i++) {
            bs[1123] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -501200285) break;
        }
        for (i = 105; i < 116; i++) {
            bs[1124] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1958198744) break;
        }
        for (i = -23; i < -7; i++) {
            bs[1125] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 2007004931) break;
        }
        for (i = -61; i < -40; i++) {
            bs[1126] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1928815591) break;
        }
        for (i = 26; i < 43; i++) {
            bs[1127] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1621639275) break;
        }
        for (i = -4; i < 5; i++) {
            bs[1128] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1095310278) break;
        }
        for (i = 96; i < 113; i++) {
            bs[1129] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -340279905) break;
        }
        for (i = 40; i < 57; i++) {
            bs[1130] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -1887451255) break;
        }
        for (i = 19; i < 31; i++) {
            bs[1131] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1332399561) break;
        }
        for (i = 78; i < 85; i++) {
            bs[1132] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == -773479794) break;
        }
        for (i = -34; i < -24; i++) {
            bs[1133] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1711042710) break;
        }
        for (i = 108; i < 128; i++) {
            bs[1134] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1464648559) break;
        }
        for (i = 123; i < 128; i++) {
            bs[1135] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1934991074) break;
        }
        // This is the last position, so this digest is the SHA-1 prefix of the completed array.
        for (i = -48; i < -29; i++) {
            bs[1136] = (byte) i;
            int digestToInt = digestToInt(bs);
            if (digestToInt == 1322186708) break;
        }

        // The caller receives the array itself and owns it. The method keeps no reference, and
        // each call returns a new array of 1137 bytes.
        return bs;
    }
}
