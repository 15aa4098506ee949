/*
 * Holds fixed integer identifiers in fourteen nested holder classes, each final with a private
 * constructor, so code reads them as static fields such as Resources2.DimenIds.dimen_a and never
 * builds an instance. Thirteen of the classes hold only int constants, and within each of them
 * every value shares one upper 16-bit half that differs from class to class, from 0x7f01 in
 * AttrIds to 0x7f11 in StringIds. StyleableIds also holds small int constants plus 65 int arrays
 * that its static initializer fills once. Many array entries equal DimenIds values, and the small
 * ints that follow each array in their name sequence count from 0 up to that array's length minus
 * one. There are no methods, so the only ordering at work is Java's own class initialization.
 */
package app.resources;

/**
 * The outer class declares no fields of its own. Being final, and having the private constructor
 * below, it serves only as the enclosing name for the nested classes. Those classes are declared
 * static, so reaching them needs no outer instance.
 */
public final class Resources2 {
    /**
     * Being private, this constructor can be invoked only from code inside Resources2, and nothing
     * in this file invokes it.
     */
    private Resources2() { }

    /**
     * Sixteen constants, each beginning 0x7f01. Like every int field in this file, they are
     * compile-time constants. The Java compiler therefore copies the number into each class that
     * reads the field, and after a value changes here, every reader must be recompiled to see the
     * new value.
     */
    public static final class AttrIds {
        /**
         * attr_a to attr_l run without a gap upward from 0x7f010000, so the low half of each value
         * is the letter's position counting from zero: attr_e, the fifth letter, holds 0x7f010004.
         */
        public static final int attr_a = 0x7f010000;
        public static final int attr_b = 0x7f010001;
        public static final int attr_c = 0x7f010002;
        public static final int attr_d = 0x7f010003;
        public static final int attr_e = 0x7f010004;
        public static final int attr_f = 0x7f010005;
        public static final int attr_g = 0x7f010006;
        public static final int attr_h = 0x7f010007;
        public static final int attr_i = 0x7f010008;
        public static final int attr_j = 0x7f010009;
        public static final int attr_k = 0x7f01000a;
        public static final int attr_l = 0x7f01000b;
        /**
         * The run breaks after attr_l at 0x7f01000b, because attr_m starts at 0x7f010018. The
         * twelve values 0x7f01000c to 0x7f010017 therefore belong to no constant in this class.
         * attr_m to attr_p then climb by one to 0x7f01001b.
         */
        public static final int attr_m = 0x7f010018;
        public static final int attr_n = 0x7f010019;
        public static final int attr_o = 0x7f01001a;
        public static final int attr_p = 0x7f01001b;

        /**
         * Keeps AttrIds from being instantiated outside Resources2; the class exists only to scope
         * its static constants under one name.
         */
        private AttrIds() { }
    }

    /**
     * Ten constants in the 0x7f02 range, whose values rise with the name from drawable_a to
     * drawable_j. Being compile-time constants, they may also serve as case labels in a switch
     * statement. No value anywhere in this file begins 0x7f03.
     */
    public static final class DrawableIds {
        /**
         * No constant here takes 0x7f020000, so the lowest value is drawable_a at 0x7f020001;
         * drawable_a to drawable_c are consecutive.
         */
        public static final int drawable_a = 0x7f020001;
        public static final int drawable_b = 0x7f020002;
        public static final int drawable_c = 0x7f020003;
        /**
         * The values 0x7f020004 and 0x7f020005 are skipped between drawable_c and drawable_d. From
         * here, drawable_d to drawable_j are consecutive, ending at 0x7f02000c.
         */
        public static final int drawable_d = 0x7f020006;
        public static final int drawable_e = 0x7f020007;
        public static final int drawable_f = 0x7f020008;
        public static final int drawable_g = 0x7f020009;
        public static final int drawable_h = 0x7f02000a;
        public static final int drawable_i = 0x7f02000b;
        public static final int drawable_j = 0x7f02000c;

        private DrawableIds() { }
    }

    /**
     * 503 constants, all in the 0x7f04 range. The source lists them in the character order of
     * their names, but their values rise strictly along a different name sequence: dimen_a to
     * dimen_z, then dimen_A to dimen_Z, then the same 52 letters with suffix 0, then with suffix
     * 1, and so on up to suffix 8. For example, dimen_z is 0x7f04001a and dimen_A is 0x7f04001b;
     * dimen_Z0 is 0x7f04009a and dimen_a1 is 0x7f04009b. Many of these values reappear as entries
     * of the StyleableIds arrays.
     */
    public static final class DimenIds {
        /**
         * dimen_A (0x7f04001b) follows dimen_z in the value sequence. Each later dimen_A-numbered
         * constant is larger than the one before, from dimen_A0 at 0x7f04007e up to dimen_A8 at
         * 0x7f04031e, which is the first name of the uppercase suffix-8 band.
         */
        public static final int dimen_A = 0x7f04001b;
        public static final int dimen_A0 = 0x7f04007e;
        public static final int dimen_A1 = 0x7f0400bf;
        public static final int dimen_A2 = 0x7f0400f6;
        public static final int dimen_A3 = 0x7f04015e;
        public static final int dimen_A4 = 0x7f0401b5;
        public static final int dimen_A5 = 0x7f04024b;
        public static final int dimen_A6 = 0x7f04029e;
        public static final int dimen_A7 = 0x7f0402d9;
        public static final int dimen_A8 = 0x7f04031e;
        public static final int dimen_B = 0x7f04001c;
        public static final int dimen_B0 = 0x7f04007f;
        public static final int dimen_B1 = 0x7f0400c0;
        public static final int dimen_B2 = 0x7f0400f7;
        public static final int dimen_B3 = 0x7f04015f;
        public static final int dimen_B4 = 0x7f0401b7;
        public static final int dimen_B5 = 0x7f04024c;
        public static final int dimen_B6 = 0x7f04029f;
        public static final int dimen_B7 = 0x7f0402da;
        public static final int dimen_B8 = 0x7f04031f;
        public static final int dimen_C = 0x7f04001d;
        public static final int dimen_C0 = 0x7f040080;
        public static final int dimen_C1 = 0x7f0400c1;
        public static final int dimen_C2 = 0x7f0400f8;
        public static final int dimen_C3 = 0x7f040160;
        public static final int dimen_C4 = 0x7f0401b8;
        public static final int dimen_C5 = 0x7f04024e;
        public static final int dimen_C6 = 0x7f0402a0;
        public static final int dimen_C7 = 0x7f0402db;
        public static final int dimen_C8 = 0x7f040320;
        public static final int dimen_D = 0x7f04001e;
        public static final int dimen_D0 = 0x7f040081;
        public static final int dimen_D1 = 0x7f0400c2;
        public static final int dimen_D2 = 0x7f0400f9;
        public static final int dimen_D3 = 0x7f040161;
        public static final int dimen_D4 = 0x7f0401b9;
        public static final int dimen_D5 = 0x7f04024f;
        /**
         * dimen_D6 (0x7f0402a3) and dimen_E6 (0x7f0402a4) appear together as the last two entries
         * of both styleable_j7 and styleable_H7.
         */
        public static final int dimen_D6 = 0x7f0402a3;
        public static final int dimen_D7 = 0x7f0402dc;
        public static final int dimen_D8 = 0x7f040321;
        public static final int dimen_E = 0x7f04001f;
        public static final int dimen_E0 = 0x7f040082;
        public static final int dimen_E1 = 0x7f0400c3;
        public static final int dimen_E2 = 0x7f0400fa;
        public static final int dimen_E3 = 0x7f040162;
        public static final int dimen_E4 = 0x7f0401ba;
        public static final int dimen_E5 = 0x7f040250;
        public static final int dimen_E6 = 0x7f0402a4;
        public static final int dimen_E7 = 0x7f0402dd;
        public static final int dimen_E8 = 0x7f040322;
        public static final int dimen_F = 0x7f040020;
        public static final int dimen_F0 = 0x7f040083;
        public static final int dimen_F1 = 0x7f0400c4;
        public static final int dimen_F2 = 0x7f0400fb;
        public static final int dimen_F3 = 0x7f040163;
        public static final int dimen_F4 = 0x7f0401bc;
        public static final int dimen_F5 = 0x7f040251;
        public static final int dimen_F6 = 0x7f0402a7;
        public static final int dimen_F7 = 0x7f0402de;
        public static final int dimen_F8 = 0x7f040323;
        public static final int dimen_G = 0x7f040021;
        public static final int dimen_G0 = 0x7f040084;
        public static final int dimen_G1 = 0x7f0400c5;
        public static final int dimen_G2 = 0x7f0400fc;
        public static final int dimen_G3 = 0x7f040164;
        public static final int dimen_G4 = 0x7f0401bd;
        public static final int dimen_G5 = 0x7f040252;
        public static final int dimen_G6 = 0x7f0402a8;
        public static final int dimen_G7 = 0x7f0402df;
        public static final int dimen_G8 = 0x7f040324;
        public static final int dimen_H = 0x7f040022;
        public static final int dimen_H0 = 0x7f040085;
        public static final int dimen_H1 = 0x7f0400c6;
        public static final int dimen_H2 = 0x7f0400fd;
        public static final int dimen_H3 = 0x7f040165;
        public static final int dimen_H4 = 0x7f0401be;
        public static final int dimen_H5 = 0x7f040253;
        public static final int dimen_H6 = 0x7f0402a9;
        public static final int dimen_H7 = 0x7f0402e0;
        public static final int dimen_H8 = 0x7f040325;
        public static final int dimen_I = 0x7f040023;
        public static final int dimen_I0 = 0x7f040086;
        public static final int dimen_I1 = 0x7f0400c7;
        public static final int dimen_I2 = 0x7f0400fe;
        public static final int dimen_I3 = 0x7f040166;
        public static final int dimen_I4 = 0x7f0401e8;
        public static final int dimen_I5 = 0x7f040254;
        public static final int dimen_I6 = 0x7f0402aa;
        public static final int dimen_I7 = 0x7f0402e1;
        /**
         * dimen_I8 (0x7f040326) is the largest value in DimenIds and the last name in its value
         * sequence. It is also the final entry of styleable_b1, whose last ten entries run without
         * a break from dimen_z8 to dimen_I8.
         */
        public static final int dimen_I8 = 0x7f040326;
        public static final int dimen_J = 0x7f040024;
        public static final int dimen_J0 = 0x7f040087;
        public static final int dimen_J1 = 0x7f0400c8;
        public static final int dimen_J2 = 0x7f040101;
        public static final int dimen_J3 = 0x7f040167;
        public static final int dimen_J4 = 0x7f0401eb;
        public static final int dimen_J5 = 0x7f040255;
        public static final int dimen_J6 = 0x7f0402ab;
        public static final int dimen_J7 = 0x7f0402e2;
        /**
         * dimen_K (0x7f04002b) comes seven values after dimen_J (0x7f040024), so the six values
         * 0x7f040025 to 0x7f04002a match no DimenIds constant.
         */
        public static final int dimen_K = 0x7f04002b;
        public static final int dimen_K0 = 0x7f040089;
        public static final int dimen_K1 = 0x7f0400c9;
        public static final int dimen_K2 = 0x7f040109;
        public static final int dimen_K3 = 0x7f040168;
        public static final int dimen_K4 = 0x7f0401ec;
        public static final int dimen_K5 = 0x7f040257;
        public static final int dimen_K6 = 0x7f0402ac;
        public static final int dimen_K7 = 0x7f0402e3;
        public static final int dimen_L = 0x7f04002c;
        public static final int dimen_L0 = 0x7f04008a;
        public static final int dimen_L1 = 0x7f0400ca;
        public static final int dimen_L2 = 0x7f04010b;
        public static final int dimen_L3 = 0x7f040169;
        public static final int dimen_L4 = 0x7f0401ed;
        public static final int dimen_L5 = 0x7f040258;
        public static final int dimen_L6 = 0x7f0402ad;
        public static final int dimen_L7 = 0x7f0402e4;
        public static final int dimen_M = 0x7f04002d;
        public static final int dimen_M0 = 0x7f04008b;
        public static final int dimen_M1 = 0x7f0400cb;
        public static final int dimen_M2 = 0x7f04010c;
        public static final int dimen_M3 = 0x7f040171;
        public static final int dimen_M4 = 0x7f0401f5;
        public static final int dimen_M5 = 0x7f040259;
        public static final int dimen_M6 = 0x7f0402ae;
        public static final int dimen_M7 = 0x7f0402e5;
        public static final int dimen_N = 0x7f04002e;
        public static final int dimen_N0 = 0x7f04008c;
        public static final int dimen_N1 = 0x7f0400cc;
        public static final int dimen_N2 = 0x7f04010d;
        public static final int dimen_N3 = 0x7f040173;
        public static final int dimen_N4 = 0x7f0401f6;
        public static final int dimen_N5 = 0x7f04025b;
        public static final int dimen_N6 = 0x7f0402af;
        public static final int dimen_N7 = 0x7f0402e6;
        public static final int dimen_O = 0x7f04002f;
        public static final int dimen_O0 = 0x7f04008d;
        public static final int dimen_O1 = 0x7f0400cd;
        public static final int dimen_O2 = 0x7f040110;
        public static final int dimen_O3 = 0x7f040174;
        public static final int dimen_O4 = 0x7f0401fe;
        public static final int dimen_O5 = 0x7f04025c;
        public static final int dimen_O6 = 0x7f0402b0;
        public static final int dimen_O7 = 0x7f0402e7;
        public static final int dimen_P = 0x7f040030;
        public static final int dimen_P0 = 0x7f04008e;
        public static final int dimen_P1 = 0x7f0400ce;
        public static final int dimen_P2 = 0x7f040111;
        public static final int dimen_P3 = 0x7f040175;
        public static final int dimen_P4 = 0x7f0401ff;
        public static final int dimen_P5 = 0x7f04025f;
        public static final int dimen_P6 = 0x7f0402b1;
        public static final int dimen_P7 = 0x7f0402e8;
        public static final int dimen_Q = 0x7f040031;
        public static final int dimen_Q0 = 0x7f04008f;
        public static final int dimen_Q1 = 0x7f0400cf;
        public static final int dimen_Q2 = 0x7f040112;
        public static final int dimen_Q3 = 0x7f040176;
        public static final int dimen_Q4 = 0x7f040200;
        public static final int dimen_Q5 = 0x7f040260;
        public static final int dimen_Q6 = 0x7f0402b2;
        public static final int dimen_Q7 = 0x7f0402ea;
        /**
         * dimen_Q is 0x7f040031 and dimen_R is 0x7f040034, so 0x7f040032 and 0x7f040033 belong to
         * no constant. dimen_R and dimen_S are the first two entries of styleable_M5.
         */
        public static final int dimen_R = 0x7f040034;
        public static final int dimen_R0 = 0x7f040091;
        public static final int dimen_R1 = 0x7f0400d0;
        public static final int dimen_R2 = 0x7f040113;
        public static final int dimen_R3 = 0x7f040177;
        public static final int dimen_R4 = 0x7f040201;
        public static final int dimen_R5 = 0x7f040262;
        public static final int dimen_R6 = 0x7f0402b3;
        public static final int dimen_R7 = 0x7f0402f0;
        public static final int dimen_S = 0x7f040035;
        public static final int dimen_S0 = 0x7f040092;
        public static final int dimen_S1 = 0x7f0400d1;
        public static final int dimen_S2 = 0x7f040114;
        public static final int dimen_S3 = 0x7f040178;
        public static final int dimen_S4 = 0x7f040203;
        public static final int dimen_S5 = 0x7f040263;
        public static final int dimen_S6 = 0x7f0402b4;
        public static final int dimen_S7 = 0x7f0402f1;
        public static final int dimen_T = 0x7f040036;
        public static final int dimen_T0 = 0x7f040093;
        public static final int dimen_T1 = 0x7f0400d2;
        public static final int dimen_T2 = 0x7f040119;
        public static final int dimen_T3 = 0x7f040179;
        public static final int dimen_T4 = 0x7f040204;
        public static final int dimen_T5 = 0x7f040264;
        public static final int dimen_T6 = 0x7f0402b5;
        public static final int dimen_T7 = 0x7f0402f2;
        /**
         * dimen_U to dimen_Y (0x7f040037 to 0x7f04003b) are consecutive. They form entries 1 to 5
         * of styleable_F0, straight after its single 0x0101 value.
         */
        public static final int dimen_U = 0x7f040037;
        public static final int dimen_U0 = 0x7f040094;
        public static final int dimen_U1 = 0x7f0400d3;
        public static final int dimen_U2 = 0x7f04011e;
        public static final int dimen_U3 = 0x7f04017a;
        public static final int dimen_U4 = 0x7f040205;
        public static final int dimen_U5 = 0x7f040265;
        public static final int dimen_U6 = 0x7f0402b6;
        public static final int dimen_U7 = 0x7f0402f3;
        public static final int dimen_V = 0x7f040038;
        public static final int dimen_V0 = 0x7f040095;
        public static final int dimen_V1 = 0x7f0400d4;
        public static final int dimen_V2 = 0x7f04011f;
        public static final int dimen_V3 = 0x7f04017b;
        public static final int dimen_V4 = 0x7f040207;
        public static final int dimen_V5 = 0x7f040266;
        public static final int dimen_V6 = 0x7f0402b7;
        public static final int dimen_V7 = 0x7f0402f4;
        public static final int dimen_W = 0x7f040039;
        public static final int dimen_W0 = 0x7f040096;
        public static final int dimen_W1 = 0x7f0400d5;
        public static final int dimen_W2 = 0x7f040120;
        public static final int dimen_W3 = 0x7f04017d;
        public static final int dimen_W4 = 0x7f04020a;
        public static final int dimen_W5 = 0x7f040267;
        public static final int dimen_W6 = 0x7f0402b8;
        public static final int dimen_W7 = 0x7f0402f5;
        public static final int dimen_X = 0x7f04003a;
        public static final int dimen_X0 = 0x7f040097;
        public static final int dimen_X1 = 0x7f0400d6;
        public static final int dimen_X2 = 0x7f040135;
        public static final int dimen_X3 = 0x7f04017e;
        public static final int dimen_X4 = 0x7f04020d;
        public static final int dimen_X5 = 0x7f04026b;
        public static final int dimen_X6 = 0x7f0402b9;
        public static final int dimen_X7 = 0x7f0402f6;
        public static final int dimen_Y = 0x7f04003b;
        public static final int dimen_Y0 = 0x7f040099;
        public static final int dimen_Y1 = 0x7f0400d7;
        public static final int dimen_Y2 = 0x7f040136;
        public static final int dimen_Y3 = 0x7f04017f;
        public static final int dimen_Y4 = 0x7f04020e;
        public static final int dimen_Y5 = 0x7f040270;
        public static final int dimen_Y6 = 0x7f0402ba;
        public static final int dimen_Y7 = 0x7f0402f7;
        /**
         * dimen_Z (0x7f04003f) is the first entry of both styleable_a and styleable_I, and
         * dimen_a0 and dimen_b0 come next in styleable_a. The three values 0x7f04003c to
         * 0x7f04003e just below it match no constant.
         */
        public static final int dimen_Z = 0x7f04003f;
        public static final int dimen_Z0 = 0x7f04009a;
        public static final int dimen_Z1 = 0x7f0400d8;
        public static final int dimen_Z2 = 0x7f040137;
        public static final int dimen_Z3 = 0x7f040180;
        public static final int dimen_Z4 = 0x7f04020f;
        public static final int dimen_Z5 = 0x7f040277;
        public static final int dimen_Z6 = 0x7f0402bb;
        public static final int dimen_Z7 = 0x7f0402f8;
        /**
         * dimen_a (0x7f040001) is the smallest value here, since nothing takes 0x7f040000. dimen_a
         * to dimen_z rise by exactly one each, up to 0x7f04001a. styleable_b1 lists dimen_a to
         * dimen_m in that order, right after its two 0x0101 values.
         */
        public static final int dimen_a = 0x7f040001;
        /**
         * dimen_a0 (0x7f040040) is the first suffix-0 value and sits right after dimen_Z. dimen_c0
         * and dimen_d0 (0x7f040042 and 0x7f040043) recur as a pair in styleable_f6, styleable_j7
         * and styleable_yd.
         */
        public static final int dimen_a0 = 0x7f040040;
        public static final int dimen_a1 = 0x7f04009b;
        public static final int dimen_a2 = 0x7f0400d9;
        public static final int dimen_a3 = 0x7f040138;
        public static final int dimen_a4 = 0x7f040181;
        public static final int dimen_a5 = 0x7f040210;
        public static final int dimen_a6 = 0x7f040278;
        public static final int dimen_a7 = 0x7f0402bc;
        public static final int dimen_a8 = 0x7f0402f9;
        public static final int dimen_b = 0x7f040002;
        public static final int dimen_b0 = 0x7f040041;
        public static final int dimen_b1 = 0x7f04009c;
        public static final int dimen_b2 = 0x7f0400da;
        public static final int dimen_b3 = 0x7f04013a;
        public static final int dimen_b4 = 0x7f040182;
        public static final int dimen_b5 = 0x7f040211;
        public static final int dimen_b6 = 0x7f040279;
        public static final int dimen_b7 = 0x7f0402bd;
        /**
         * dimen_b8 (0x7f0402fa) appears in styleable_a, styleable_V4 and styleable_Nc, so one
         * value can sit in several arrays, each time at its own position.
         */
        public static final int dimen_b8 = 0x7f0402fa;
        public static final int dimen_c = 0x7f040003;
        public static final int dimen_c0 = 0x7f040042;
        public static final int dimen_c1 = 0x7f04009d;
        public static final int dimen_c2 = 0x7f0400db;
        public static final int dimen_c3 = 0x7f04013b;
        public static final int dimen_c4 = 0x7f040183;
        public static final int dimen_c5 = 0x7f040212;
        public static final int dimen_c6 = 0x7f04027a;
        public static final int dimen_c7 = 0x7f0402be;
        public static final int dimen_c8 = 0x7f0402fb;
        public static final int dimen_d = 0x7f040004;
        public static final int dimen_d0 = 0x7f040043;
        public static final int dimen_d1 = 0x7f04009e;
        public static final int dimen_d2 = 0x7f0400dc;
        public static final int dimen_d3 = 0x7f04013c;
        public static final int dimen_d4 = 0x7f040184;
        public static final int dimen_d5 = 0x7f040213;
        public static final int dimen_d6 = 0x7f04027b;
        public static final int dimen_d7 = 0x7f0402bf;
        public static final int dimen_d8 = 0x7f0402fc;
        public static final int dimen_e = 0x7f040005;
        public static final int dimen_e0 = 0x7f040045;
        public static final int dimen_e1 = 0x7f04009f;
        public static final int dimen_e2 = 0x7f0400dd;
        public static final int dimen_e3 = 0x7f040140;
        public static final int dimen_e4 = 0x7f040185;
        public static final int dimen_e5 = 0x7f040214;
        public static final int dimen_e6 = 0x7f04027c;
        public static final int dimen_e7 = 0x7f0402c0;
        public static final int dimen_e8 = 0x7f0402fd;
        public static final int dimen_f = 0x7f040006;
        /**
         * dimen_e0 is 0x7f040045 and dimen_f0 is 0x7f040061, a jump that leaves the 27 values
         * 0x7f040046 to 0x7f040060 without a constant. dimen_f0 alone makes up styleable_t6.
         */
        public static final int dimen_f0 = 0x7f040061;
        public static final int dimen_f1 = 0x7f0400a0;
        public static final int dimen_f2 = 0x7f0400de;
        public static final int dimen_f3 = 0x7f040141;
        public static final int dimen_f4 = 0x7f040186;
        public static final int dimen_f5 = 0x7f040216;
        public static final int dimen_f6 = 0x7f04027d;
        public static final int dimen_f7 = 0x7f0402c1;
        public static final int dimen_f8 = 0x7f0402fe;
        public static final int dimen_g = 0x7f040007;
        public static final int dimen_g0 = 0x7f040062;
        public static final int dimen_g1 = 0x7f0400a1;
        public static final int dimen_g2 = 0x7f0400df;
        public static final int dimen_g3 = 0x7f040142;
        public static final int dimen_g4 = 0x7f040187;
        public static final int dimen_g5 = 0x7f040217;
        public static final int dimen_g6 = 0x7f04027e;
        public static final int dimen_g7 = 0x7f0402c2;
        public static final int dimen_g8 = 0x7f0402ff;
        public static final int dimen_h = 0x7f040008;
        public static final int dimen_h0 = 0x7f040063;
        public static final int dimen_h1 = 0x7f0400a2;
        public static final int dimen_h2 = 0x7f0400e0;
        public static final int dimen_h3 = 0x7f040143;
        public static final int dimen_h4 = 0x7f040188;
        public static final int dimen_h5 = 0x7f040219;
        public static final int dimen_h6 = 0x7f04027f;
        public static final int dimen_h7 = 0x7f0402c3;
        public static final int dimen_h8 = 0x7f040300;
        public static final int dimen_i = 0x7f040009;
        public static final int dimen_i0 = 0x7f040064;
        public static final int dimen_i1 = 0x7f0400a3;
        public static final int dimen_i2 = 0x7f0400e1;
        public static final int dimen_i3 = 0x7f040144;
        public static final int dimen_i4 = 0x7f04018d;
        public static final int dimen_i5 = 0x7f04021a;
        public static final int dimen_i6 = 0x7f040285;
        public static final int dimen_i7 = 0x7f0402c4;
        public static final int dimen_i8 = 0x7f040301;
        public static final int dimen_j = 0x7f04000a;
        public static final int dimen_j0 = 0x7f040065;
        public static final int dimen_j1 = 0x7f0400a4;
        public static final int dimen_j2 = 0x7f0400e2;
        public static final int dimen_j3 = 0x7f040145;
        public static final int dimen_j4 = 0x7f04018e;
        public static final int dimen_j5 = 0x7f040234;
        public static final int dimen_j6 = 0x7f040287;
        public static final int dimen_j7 = 0x7f0402c5;
        public static final int dimen_j8 = 0x7f040302;
        public static final int dimen_k = 0x7f04000b;
        public static final int dimen_k0 = 0x7f040066;
        public static final int dimen_k1 = 0x7f0400a5;
        public static final int dimen_k2 = 0x7f0400e3;
        public static final int dimen_k3 = 0x7f040146;
        public static final int dimen_k4 = 0x7f04018f;
        public static final int dimen_k5 = 0x7f040235;
        public static final int dimen_k6 = 0x7f040289;
        public static final int dimen_k7 = 0x7f0402c6;
        public static final int dimen_k8 = 0x7f040303;
        public static final int dimen_l = 0x7f04000c;
        public static final int dimen_l0 = 0x7f04006c;
        public static final int dimen_l1 = 0x7f0400a6;
        public static final int dimen_l2 = 0x7f0400e4;
        public static final int dimen_l3 = 0x7f040147;
        public static final int dimen_l4 = 0x7f040190;
        public static final int dimen_l5 = 0x7f040236;
        public static final int dimen_l6 = 0x7f04028a;
        public static final int dimen_l7 = 0x7f0402c7;
        public static final int dimen_l8 = 0x7f040304;
        public static final int dimen_m = 0x7f04000d;
        public static final int dimen_m0 = 0x7f04006d;
        public static final int dimen_m1 = 0x7f0400a7;
        public static final int dimen_m2 = 0x7f0400e5;
        public static final int dimen_m3 = 0x7f040148;
        public static final int dimen_m4 = 0x7f040191;
        public static final int dimen_m5 = 0x7f040237;
        public static final int dimen_m6 = 0x7f04028c;
        public static final int dimen_m7 = 0x7f0402c8;
        public static final int dimen_m8 = 0x7f040307;
        /**
         * dimen_n (0x7f04000e) is the one value from dimen_a to dimen_z that styleable_b1 leaves
         * out, jumping from dimen_m to dimen_o. It appears instead in styleable_V8.
         */
        public static final int dimen_n = 0x7f04000e;
        public static final int dimen_n0 = 0x7f04006e;
        public static final int dimen_n1 = 0x7f0400a8;
        public static final int dimen_n2 = 0x7f0400e6;
        public static final int dimen_n3 = 0x7f040149;
        public static final int dimen_n4 = 0x7f040195;
        public static final int dimen_n5 = 0x7f040238;
        public static final int dimen_n6 = 0x7f04028e;
        public static final int dimen_n7 = 0x7f0402c9;
        public static final int dimen_n8 = 0x7f040308;
        public static final int dimen_o = 0x7f04000f;
        public static final int dimen_o0 = 0x7f04006f;
        public static final int dimen_o1 = 0x7f0400a9;
        public static final int dimen_o2 = 0x7f0400e7;
        public static final int dimen_o3 = 0x7f04014a;
        public static final int dimen_o4 = 0x7f04019e;
        public static final int dimen_o5 = 0x7f040239;
        public static final int dimen_o6 = 0x7f04028f;
        public static final int dimen_o7 = 0x7f0402ca;
        public static final int dimen_o8 = 0x7f040309;
        public static final int dimen_p = 0x7f040010;
        public static final int dimen_p0 = 0x7f040070;
        public static final int dimen_p1 = 0x7f0400aa;
        public static final int dimen_p2 = 0x7f0400eb;
        public static final int dimen_p3 = 0x7f04014b;
        public static final int dimen_p4 = 0x7f04019f;
        public static final int dimen_p5 = 0x7f04023d;
        public static final int dimen_p6 = 0x7f040290;
        public static final int dimen_p7 = 0x7f0402cb;
        public static final int dimen_p8 = 0x7f04030a;
        public static final int dimen_q = 0x7f040011;
        public static final int dimen_q0 = 0x7f040071;
        public static final int dimen_q1 = 0x7f0400ab;
        public static final int dimen_q2 = 0x7f0400ec;
        public static final int dimen_q3 = 0x7f04014c;
        public static final int dimen_q4 = 0x7f0401a0;
        public static final int dimen_q5 = 0x7f04023e;
        public static final int dimen_q6 = 0x7f040293;
        public static final int dimen_q7 = 0x7f0402cf;
        public static final int dimen_q8 = 0x7f04030b;
        public static final int dimen_r = 0x7f040012;
        public static final int dimen_r0 = 0x7f040075;
        public static final int dimen_r1 = 0x7f0400ac;
        public static final int dimen_r2 = 0x7f0400ed;
        public static final int dimen_r3 = 0x7f04014d;
        public static final int dimen_r4 = 0x7f0401a1;
        public static final int dimen_r5 = 0x7f040242;
        public static final int dimen_r6 = 0x7f040294;
        public static final int dimen_r7 = 0x7f0402d0;
        public static final int dimen_r8 = 0x7f04030c;
        public static final int dimen_s = 0x7f040013;
        public static final int dimen_s0 = 0x7f040076;
        public static final int dimen_s1 = 0x7f0400ad;
        public static final int dimen_s2 = 0x7f0400ee;
        public static final int dimen_s3 = 0x7f04014e;
        public static final int dimen_s4 = 0x7f0401a2;
        public static final int dimen_s5 = 0x7f040243;
        public static final int dimen_s6 = 0x7f040295;
        public static final int dimen_s7 = 0x7f0402d1;
        public static final int dimen_s8 = 0x7f04030e;
        public static final int dimen_t = 0x7f040014;
        public static final int dimen_t0 = 0x7f040077;
        public static final int dimen_t1 = 0x7f0400ae;
        public static final int dimen_t2 = 0x7f0400ef;
        public static final int dimen_t3 = 0x7f04014f;
        public static final int dimen_t4 = 0x7f0401a3;
        public static final int dimen_t5 = 0x7f040244;
        public static final int dimen_t6 = 0x7f040296;
        public static final int dimen_t7 = 0x7f0402d2;
        public static final int dimen_t8 = 0x7f04030f;
        public static final int dimen_u = 0x7f040015;
        public static final int dimen_u0 = 0x7f040078;
        public static final int dimen_u1 = 0x7f0400b9;
        public static final int dimen_u2 = 0x7f0400f0;
        public static final int dimen_u3 = 0x7f040151;
        public static final int dimen_u4 = 0x7f0401a5;
        public static final int dimen_u5 = 0x7f040245;
        public static final int dimen_u6 = 0x7f040297;
        public static final int dimen_u7 = 0x7f0402d3;
        public static final int dimen_u8 = 0x7f040310;
        public static final int dimen_v = 0x7f040016;
        public static final int dimen_v0 = 0x7f040079;
        public static final int dimen_v1 = 0x7f0400ba;
        public static final int dimen_v2 = 0x7f0400f1;
        public static final int dimen_v3 = 0x7f040152;
        public static final int dimen_v4 = 0x7f0401a6;
        public static final int dimen_v5 = 0x7f040246;
        public static final int dimen_v6 = 0x7f040298;
        public static final int dimen_v7 = 0x7f0402d4;
        public static final int dimen_v8 = 0x7f040314;
        public static final int dimen_w = 0x7f040017;
        public static final int dimen_w0 = 0x7f04007a;
        public static final int dimen_w1 = 0x7f0400bb;
        public static final int dimen_w2 = 0x7f0400f2;
        public static final int dimen_w3 = 0x7f040153;
        public static final int dimen_w4 = 0x7f0401a7;
        public static final int dimen_w5 = 0x7f040247;
        public static final int dimen_w6 = 0x7f040299;
        public static final int dimen_w7 = 0x7f0402d5;
        public static final int dimen_w8 = 0x7f040315;
        public static final int dimen_x = 0x7f040018;
        public static final int dimen_x0 = 0x7f04007b;
        public static final int dimen_x1 = 0x7f0400bc;
        public static final int dimen_x2 = 0x7f0400f3;
        public static final int dimen_x3 = 0x7f040154;
        public static final int dimen_x4 = 0x7f0401a8;
        public static final int dimen_x5 = 0x7f040248;
        public static final int dimen_x6 = 0x7f04029a;
        public static final int dimen_x7 = 0x7f0402d6;
        public static final int dimen_x8 = 0x7f040316;
        public static final int dimen_y = 0x7f040019;
        public static final int dimen_y0 = 0x7f04007c;
        public static final int dimen_y1 = 0x7f0400bd;
        public static final int dimen_y2 = 0x7f0400f4;
        public static final int dimen_y3 = 0x7f040155;
        public static final int dimen_y4 = 0x7f0401a9;
        public static final int dimen_y5 = 0x7f040249;
        public static final int dimen_y6 = 0x7f04029c;
        public static final int dimen_y7 = 0x7f0402d7;
        public static final int dimen_y8 = 0x7f040318;
        public static final int dimen_z = 0x7f04001a;
        public static final int dimen_z0 = 0x7f04007d;
        public static final int dimen_z1 = 0x7f0400be;
        public static final int dimen_z2 = 0x7f0400f5;
        public static final int dimen_z3 = 0x7f04015d;
        public static final int dimen_z4 = 0x7f0401ac;
        public static final int dimen_z5 = 0x7f04024a;
        public static final int dimen_z6 = 0x7f04029d;
        public static final int dimen_z7 = 0x7f0402d8;
        /**
         * dimen_z8 (0x7f04031d) closes the lowercase suffix-8 band. dimen_A8, at 0x7f04031e,
         * follows it in the value sequence, even though the source places the uppercase names
         * first.
         */
        public static final int dimen_z8 = 0x7f04031d;

        private DimenIds() { }
    }

    /**
     * Four constants filling 0x7f050000 to 0x7f050003 without a gap, one per letter from bool_a to
     * bool_d.
     */
    public static final class BoolIds {
        public static final int bool_a = 0x7f050000;
        public static final int bool_b = 0x7f050001;
        public static final int bool_c = 0x7f050002;
        public static final int bool_d = 0x7f050003;

        private BoolIds() { }
    }

    /**
     * 126 constants in the 0x7f06 range. They rise along the same name sequence as DimenIds but
     * start from zero: color_a is 0x7f060000, color_z is 0x7f060019 and color_A is 0x7f06001a.
     * Only the suffix-1 band is short, stopping at color_v1, so color_w to color_z and all
     * uppercase letters have no suffix-1 constant.
     */
    public static final class ColorIds {
        public static final int color_A = 0x7f06001a;
        public static final int color_A0 = 0x7f0600a3;
        public static final int color_B = 0x7f06001b;
        public static final int color_B0 = 0x7f0600a4;
        public static final int color_C = 0x7f06001c;
        public static final int color_C0 = 0x7f0600a5;
        public static final int color_D = 0x7f06001d;
        public static final int color_D0 = 0x7f0600a6;
        public static final int color_E = 0x7f06001e;
        public static final int color_E0 = 0x7f0600a7;
        public static final int color_F = 0x7f06001f;
        public static final int color_F0 = 0x7f0600a8;
        public static final int color_G = 0x7f060020;
        public static final int color_G0 = 0x7f0600a9;
        public static final int color_H = 0x7f060021;
        public static final int color_H0 = 0x7f0600aa;
        public static final int color_I = 0x7f060022;
        public static final int color_I0 = 0x7f0600ab;
        public static final int color_J = 0x7f060023;
        public static final int color_J0 = 0x7f0600ac;
        public static final int color_K = 0x7f060024;
        public static final int color_K0 = 0x7f0600ad;
        public static final int color_L = 0x7f060025;
        public static final int color_L0 = 0x7f0600ae;
        public static final int color_M = 0x7f060026;
        public static final int color_M0 = 0x7f0600af;
        public static final int color_N = 0x7f060027;
        public static final int color_N0 = 0x7f0600b0;
        public static final int color_O = 0x7f060028;
        public static final int color_O0 = 0x7f0600b1;
        public static final int color_P = 0x7f060029;
        public static final int color_P0 = 0x7f0600b2;
        /**
         * color_P is 0x7f060029 and color_Q jumps to 0x7f060060, so the 54 values 0x7f06002a to
         * 0x7f06005f have no constant. color_Q to color_Z then climb by one to 0x7f060069.
         */
        public static final int color_Q = 0x7f060060;
        public static final int color_Q0 = 0x7f0600b3;
        public static final int color_R = 0x7f060061;
        public static final int color_R0 = 0x7f0600b4;
        public static final int color_S = 0x7f060062;
        public static final int color_S0 = 0x7f0600b5;
        public static final int color_T = 0x7f060063;
        public static final int color_T0 = 0x7f0600b6;
        public static final int color_U = 0x7f060064;
        public static final int color_U0 = 0x7f0600b7;
        public static final int color_V = 0x7f060065;
        public static final int color_V0 = 0x7f0600b8;
        public static final int color_W = 0x7f060066;
        public static final int color_W0 = 0x7f0600b9;
        public static final int color_X = 0x7f060067;
        public static final int color_X0 = 0x7f0600ba;
        public static final int color_Y = 0x7f060068;
        public static final int color_Y0 = 0x7f0600bb;
        public static final int color_Z = 0x7f060069;
        public static final int color_Z0 = 0x7f0600bc;
        /**
         * color_a holds 0x7f060000, the lowest value in this class, so unlike DimenIds this range
         * starts its count at zero.
         */
        public static final int color_a = 0x7f060000;
        /**
         * color_a0 (0x7f06006a) comes straight after color_Z (0x7f060069), and color_a0 to
         * color_g0 continue by one up to 0x7f060070.
         */
        public static final int color_a0 = 0x7f06006a;
        /**
         * color_Z0 ends the suffix-0 band at 0x7f0600bc, and color_a1 begins the suffix-1 band at
         * 0x7f0600c0, four values later.
         */
        public static final int color_a1 = 0x7f0600c0;
        public static final int color_b = 0x7f060001;
        public static final int color_b0 = 0x7f06006b;
        public static final int color_b1 = 0x7f0600c1;
        public static final int color_c = 0x7f060002;
        public static final int color_c0 = 0x7f06006c;
        public static final int color_c1 = 0x7f0600c2;
        public static final int color_d = 0x7f060003;
        public static final int color_d0 = 0x7f06006d;
        public static final int color_d1 = 0x7f0600c3;
        public static final int color_e = 0x7f060004;
        public static final int color_e0 = 0x7f06006e;
        public static final int color_e1 = 0x7f0600c4;
        public static final int color_f = 0x7f060005;
        public static final int color_f0 = 0x7f06006f;
        public static final int color_f1 = 0x7f0600c5;
        public static final int color_g = 0x7f060006;
        public static final int color_g0 = 0x7f060070;
        public static final int color_g1 = 0x7f0600c6;
        public static final int color_h = 0x7f060007;
        /**
         * color_h0 jumps from color_g0's 0x7f060070 to 0x7f060090, leaving the 31 values
         * 0x7f060071 to 0x7f06008f without a constant.
         */
        public static final int color_h0 = 0x7f060090;
        public static final int color_h1 = 0x7f0600c7;
        public static final int color_i = 0x7f060008;
        public static final int color_i0 = 0x7f060091;
        public static final int color_i1 = 0x7f0600c8;
        public static final int color_j = 0x7f060009;
        public static final int color_j0 = 0x7f060092;
        public static final int color_j1 = 0x7f0600c9;
        public static final int color_k = 0x7f06000a;
        public static final int color_k0 = 0x7f060093;
        /**
         * color_k1 (0x7f0600cb) skips 0x7f0600ca after color_j1. color_u1 further down likewise
         * skips 0x7f0600d5 after color_t1.
         */
        public static final int color_k1 = 0x7f0600cb;
        public static final int color_l = 0x7f06000b;
        public static final int color_l0 = 0x7f060094;
        public static final int color_l1 = 0x7f0600cc;
        public static final int color_m = 0x7f06000c;
        public static final int color_m0 = 0x7f060095;
        public static final int color_m1 = 0x7f0600cd;
        public static final int color_n = 0x7f06000d;
        public static final int color_n0 = 0x7f060096;
        public static final int color_n1 = 0x7f0600ce;
        public static final int color_o = 0x7f06000e;
        public static final int color_o0 = 0x7f060097;
        public static final int color_o1 = 0x7f0600cf;
        public static final int color_p = 0x7f06000f;
        public static final int color_p0 = 0x7f060098;
        public static final int color_p1 = 0x7f0600d0;
        public static final int color_q = 0x7f060010;
        public static final int color_q0 = 0x7f060099;
        public static final int color_q1 = 0x7f0600d1;
        public static final int color_r = 0x7f060011;
        public static final int color_r0 = 0x7f06009a;
        public static final int color_r1 = 0x7f0600d2;
        public static final int color_s = 0x7f060012;
        public static final int color_s0 = 0x7f06009b;
        public static final int color_s1 = 0x7f0600d3;
        public static final int color_t = 0x7f060013;
        public static final int color_t0 = 0x7f06009c;
        public static final int color_t1 = 0x7f0600d4;
        public static final int color_u = 0x7f060014;
        public static final int color_u0 = 0x7f06009d;
        public static final int color_u1 = 0x7f0600d6;
        public static final int color_v = 0x7f060015;
        public static final int color_v0 = 0x7f06009e;
        /**
         * color_v1 (0x7f0600d7) is the largest value in ColorIds and the last name in its
         * sequence.
         */
        public static final int color_v1 = 0x7f0600d7;
        public static final int color_w = 0x7f060016;
        public static final int color_w0 = 0x7f06009f;
        public static final int color_x = 0x7f060017;
        public static final int color_x0 = 0x7f0600a0;
        public static final int color_y = 0x7f060018;
        public static final int color_y0 = 0x7f0600a1;
        public static final int color_z = 0x7f060019;
        public static final int color_z0 = 0x7f0600a2;

        private ColorIds() { }
    }

    /**
     * 221 constants in the 0x7f07 range, again rising along the name sequence: a to z, A to Z,
     * then suffix 0, then suffix 1, starting from dimenValue_a at 0x7f070000. The suffix-3 band
     * holds only dimenValue_a3 to dimenValue_m3, so n to z stop at suffix 2, and uppercase letters
     * never go past suffix 2.
     */
    public static final class DimenValueIds {
        public static final int dimenValue_A = 0x7f07001a;
        public static final int dimenValue_A0 = 0x7f07005a;
        public static final int dimenValue_A1 = 0x7f070097;
        public static final int dimenValue_A2 = 0x7f070101;
        public static final int dimenValue_B = 0x7f07001b;
        public static final int dimenValue_B0 = 0x7f07005b;
        public static final int dimenValue_B1 = 0x7f070098;
        public static final int dimenValue_B2 = 0x7f070102;
        public static final int dimenValue_C = 0x7f07001c;
        public static final int dimenValue_C0 = 0x7f07005c;
        /**
         * dimenValue_C1 (0x7f0700bb) jumps from dimenValue_B1 at 0x7f070098, leaving the 34 values
         * 0x7f070099 to 0x7f0700ba without a constant.
         */
        public static final int dimenValue_C1 = 0x7f0700bb;
        public static final int dimenValue_C2 = 0x7f070103;
        public static final int dimenValue_D = 0x7f07001d;
        public static final int dimenValue_D0 = 0x7f07005d;
        public static final int dimenValue_D1 = 0x7f0700bc;
        public static final int dimenValue_D2 = 0x7f070104;
        public static final int dimenValue_E = 0x7f07001e;
        public static final int dimenValue_E0 = 0x7f07005e;
        public static final int dimenValue_E1 = 0x7f0700bd;
        public static final int dimenValue_E2 = 0x7f070105;
        public static final int dimenValue_F = 0x7f07001f;
        public static final int dimenValue_F0 = 0x7f070064;
        public static final int dimenValue_F1 = 0x7f0700be;
        public static final int dimenValue_F2 = 0x7f070106;
        public static final int dimenValue_G = 0x7f070020;
        public static final int dimenValue_G0 = 0x7f070065;
        public static final int dimenValue_G1 = 0x7f0700bf;
        public static final int dimenValue_G2 = 0x7f070107;
        public static final int dimenValue_H = 0x7f070021;
        public static final int dimenValue_H0 = 0x7f070066;
        public static final int dimenValue_H1 = 0x7f0700c0;
        public static final int dimenValue_H2 = 0x7f070108;
        public static final int dimenValue_I = 0x7f070022;
        public static final int dimenValue_I0 = 0x7f070067;
        public static final int dimenValue_I1 = 0x7f0700c1;
        public static final int dimenValue_I2 = 0x7f070109;
        public static final int dimenValue_J = 0x7f070023;
        public static final int dimenValue_J0 = 0x7f070068;
        public static final int dimenValue_J1 = 0x7f0700c4;
        public static final int dimenValue_J2 = 0x7f07010a;
        public static final int dimenValue_K = 0x7f070024;
        public static final int dimenValue_K0 = 0x7f070069;
        public static final int dimenValue_K1 = 0x7f0700c5;
        public static final int dimenValue_K2 = 0x7f07010b;
        public static final int dimenValue_L = 0x7f070025;
        public static final int dimenValue_L0 = 0x7f07006a;
        public static final int dimenValue_L1 = 0x7f0700c6;
        public static final int dimenValue_L2 = 0x7f07010c;
        public static final int dimenValue_M = 0x7f070026;
        public static final int dimenValue_M0 = 0x7f07006b;
        /**
         * dimenValue_M1 jumps to 0x7f0700d9 from dimenValue_L1's 0x7f0700c6, leaving an unused
         * stretch of 18 values.
         */
        public static final int dimenValue_M1 = 0x7f0700d9;
        public static final int dimenValue_M2 = 0x7f07010d;
        public static final int dimenValue_N = 0x7f070027;
        public static final int dimenValue_N0 = 0x7f07006c;
        public static final int dimenValue_N1 = 0x7f0700da;
        public static final int dimenValue_N2 = 0x7f07010e;
        public static final int dimenValue_O = 0x7f070028;
        public static final int dimenValue_O0 = 0x7f07006d;
        public static final int dimenValue_O1 = 0x7f0700db;
        public static final int dimenValue_O2 = 0x7f07010f;
        public static final int dimenValue_P = 0x7f070029;
        public static final int dimenValue_P0 = 0x7f07006e;
        public static final int dimenValue_P1 = 0x7f0700dc;
        public static final int dimenValue_P2 = 0x7f070110;
        public static final int dimenValue_Q = 0x7f07002a;
        public static final int dimenValue_Q0 = 0x7f07006f;
        public static final int dimenValue_Q1 = 0x7f0700dd;
        /**
         * dimenValue_P2 is 0x7f070110 and dimenValue_Q2 is 0x7f070113, so 0x7f070111 and
         * 0x7f070112 are skipped.
         */
        public static final int dimenValue_Q2 = 0x7f070113;
        public static final int dimenValue_R = 0x7f07002b;
        public static final int dimenValue_R0 = 0x7f070070;
        public static final int dimenValue_R1 = 0x7f0700de;
        public static final int dimenValue_R2 = 0x7f070114;
        public static final int dimenValue_S = 0x7f07002c;
        public static final int dimenValue_S0 = 0x7f070071;
        public static final int dimenValue_S1 = 0x7f0700df;
        public static final int dimenValue_S2 = 0x7f070115;
        public static final int dimenValue_T = 0x7f07002d;
        public static final int dimenValue_T0 = 0x7f070072;
        public static final int dimenValue_T1 = 0x7f0700e0;
        public static final int dimenValue_T2 = 0x7f070116;
        public static final int dimenValue_U = 0x7f07002e;
        public static final int dimenValue_U0 = 0x7f070073;
        public static final int dimenValue_U1 = 0x7f0700e1;
        public static final int dimenValue_U2 = 0x7f070117;
        public static final int dimenValue_V = 0x7f07002f;
        public static final int dimenValue_V0 = 0x7f070074;
        public static final int dimenValue_V1 = 0x7f0700e2;
        public static final int dimenValue_V2 = 0x7f070118;
        /**
         * dimenValue_V is 0x7f07002f and dimenValue_W is 0x7f070033, which skips 0x7f070030 to
         * 0x7f070032.
         */
        public static final int dimenValue_W = 0x7f070033;
        public static final int dimenValue_W0 = 0x7f070075;
        public static final int dimenValue_W1 = 0x7f0700e3;
        public static final int dimenValue_W2 = 0x7f070119;
        public static final int dimenValue_X = 0x7f070034;
        public static final int dimenValue_X0 = 0x7f070076;
        public static final int dimenValue_X1 = 0x7f0700e4;
        public static final int dimenValue_X2 = 0x7f07011a;
        public static final int dimenValue_Y = 0x7f070035;
        public static final int dimenValue_Y0 = 0x7f070077;
        public static final int dimenValue_Y1 = 0x7f0700e5;
        public static final int dimenValue_Y2 = 0x7f07011b;
        public static final int dimenValue_Z = 0x7f070036;
        public static final int dimenValue_Z0 = 0x7f070078;
        public static final int dimenValue_Z1 = 0x7f0700e6;
        public static final int dimenValue_Z2 = 0x7f07011c;
        /**
         * dimenValue_a (0x7f070000) is the lowest value. dimenValue_a to dimenValue_z, then
         * dimenValue_A to dimenValue_V, run on by one to 0x7f07002f.
         */
        public static final int dimenValue_a = 0x7f070000;
        public static final int dimenValue_a0 = 0x7f070037;
        public static final int dimenValue_a1 = 0x7f070079;
        public static final int dimenValue_a2 = 0x7f0700e7;
        /**
         * dimenValue_a3 (0x7f07011d) follows dimenValue_Z2 (0x7f07011c) directly, and a3 to e3
         * stay consecutive up to 0x7f070121.
         */
        public static final int dimenValue_a3 = 0x7f07011d;
        public static final int dimenValue_b = 0x7f070001;
        public static final int dimenValue_b0 = 0x7f070038;
        public static final int dimenValue_b1 = 0x7f07007a;
        public static final int dimenValue_b2 = 0x7f0700e8;
        public static final int dimenValue_b3 = 0x7f07011e;
        public static final int dimenValue_c = 0x7f070002;
        public static final int dimenValue_c0 = 0x7f070039;
        public static final int dimenValue_c1 = 0x7f07007b;
        public static final int dimenValue_c2 = 0x7f0700e9;
        public static final int dimenValue_c3 = 0x7f07011f;
        public static final int dimenValue_d = 0x7f070003;
        public static final int dimenValue_d0 = 0x7f07003a;
        public static final int dimenValue_d1 = 0x7f07007c;
        public static final int dimenValue_d2 = 0x7f0700ea;
        public static final int dimenValue_d3 = 0x7f070120;
        public static final int dimenValue_e = 0x7f070004;
        public static final int dimenValue_e0 = 0x7f07003b;
        public static final int dimenValue_e1 = 0x7f07007d;
        public static final int dimenValue_e2 = 0x7f0700eb;
        public static final int dimenValue_e3 = 0x7f070121;
        public static final int dimenValue_f = 0x7f070005;
        public static final int dimenValue_f0 = 0x7f07003c;
        public static final int dimenValue_f1 = 0x7f07007e;
        public static final int dimenValue_f2 = 0x7f0700ec;
        /**
         * dimenValue_f3 leaps from dimenValue_e3's 0x7f070121 to 0x7f0702f7, so 469 values,
         * 0x7f070122 to 0x7f0702f6, lie between them. f3 to m3 then continue by one.
         */
        public static final int dimenValue_f3 = 0x7f0702f7;
        public static final int dimenValue_g = 0x7f070006;
        public static final int dimenValue_g0 = 0x7f07003d;
        public static final int dimenValue_g1 = 0x7f07007f;
        public static final int dimenValue_g2 = 0x7f0700ed;
        public static final int dimenValue_g3 = 0x7f0702f8;
        public static final int dimenValue_h = 0x7f070007;
        public static final int dimenValue_h0 = 0x7f07003e;
        public static final int dimenValue_h1 = 0x7f070080;
        public static final int dimenValue_h2 = 0x7f0700ee;
        public static final int dimenValue_h3 = 0x7f0702f9;
        public static final int dimenValue_i = 0x7f070008;
        public static final int dimenValue_i0 = 0x7f07003f;
        public static final int dimenValue_i1 = 0x7f070081;
        public static final int dimenValue_i2 = 0x7f0700ef;
        public static final int dimenValue_i3 = 0x7f0702fa;
        public static final int dimenValue_j = 0x7f070009;
        public static final int dimenValue_j0 = 0x7f070040;
        public static final int dimenValue_j1 = 0x7f070082;
        public static final int dimenValue_j2 = 0x7f0700f0;
        public static final int dimenValue_j3 = 0x7f0702fb;
        public static final int dimenValue_k = 0x7f07000a;
        public static final int dimenValue_k0 = 0x7f070041;
        public static final int dimenValue_k1 = 0x7f070083;
        public static final int dimenValue_k2 = 0x7f0700f1;
        public static final int dimenValue_k3 = 0x7f0702fc;
        public static final int dimenValue_l = 0x7f07000b;
        public static final int dimenValue_l0 = 0x7f070042;
        public static final int dimenValue_l1 = 0x7f070084;
        public static final int dimenValue_l2 = 0x7f0700f2;
        public static final int dimenValue_l3 = 0x7f0702fd;
        public static final int dimenValue_m = 0x7f07000c;
        public static final int dimenValue_m0 = 0x7f070043;
        public static final int dimenValue_m1 = 0x7f070085;
        public static final int dimenValue_m2 = 0x7f0700f3;
        /**
         * dimenValue_m3 (0x7f0702fe) is the largest value in DimenValueIds and the last name in
         * its sequence.
         */
        public static final int dimenValue_m3 = 0x7f0702fe;
        public static final int dimenValue_n = 0x7f07000d;
        public static final int dimenValue_n0 = 0x7f070044;
        public static final int dimenValue_n1 = 0x7f070086;
        /**
         * From dimenValue_n onward, the lowercase letters have no suffix-3 constant, because the
         * suffix-3 band stops at m3.
         */
        public static final int dimenValue_n2 = 0x7f0700f4;
        public static final int dimenValue_o = 0x7f07000e;
        public static final int dimenValue_o0 = 0x7f070045;
        public static final int dimenValue_o1 = 0x7f070087;
        public static final int dimenValue_o2 = 0x7f0700f5;
        public static final int dimenValue_p = 0x7f07000f;
        public static final int dimenValue_p0 = 0x7f070046;
        public static final int dimenValue_p1 = 0x7f070088;
        public static final int dimenValue_p2 = 0x7f0700f6;
        public static final int dimenValue_q = 0x7f070010;
        public static final int dimenValue_q0 = 0x7f070047;
        public static final int dimenValue_q1 = 0x7f070089;
        public static final int dimenValue_q2 = 0x7f0700f7;
        public static final int dimenValue_r = 0x7f070011;
        public static final int dimenValue_r0 = 0x7f070048;
        public static final int dimenValue_r1 = 0x7f07008a;
        public static final int dimenValue_r2 = 0x7f0700f8;
        public static final int dimenValue_s = 0x7f070012;
        public static final int dimenValue_s0 = 0x7f070049;
        public static final int dimenValue_s1 = 0x7f07008b;
        public static final int dimenValue_s2 = 0x7f0700f9;
        public static final int dimenValue_t = 0x7f070013;
        public static final int dimenValue_t0 = 0x7f07004a;
        public static final int dimenValue_t1 = 0x7f07008c;
        public static final int dimenValue_t2 = 0x7f0700fa;
        public static final int dimenValue_u = 0x7f070014;
        public static final int dimenValue_u0 = 0x7f07004b;
        public static final int dimenValue_u1 = 0x7f07008d;
        public static final int dimenValue_u2 = 0x7f0700fb;
        public static final int dimenValue_v = 0x7f070015;
        public static final int dimenValue_v0 = 0x7f07004c;
        public static final int dimenValue_v1 = 0x7f07008e;
        public static final int dimenValue_v2 = 0x7f0700fc;
        public static final int dimenValue_w = 0x7f070016;
        public static final int dimenValue_w0 = 0x7f07004d;
        public static final int dimenValue_w1 = 0x7f07008f;
        public static final int dimenValue_w2 = 0x7f0700fd;
        public static final int dimenValue_x = 0x7f070017;
        /**
         * dimenValue_x0 (0x7f070056) jumps past the eight values 0x7f07004e to 0x7f070055 after
         * dimenValue_w0 (0x7f07004d).
         */
        public static final int dimenValue_x0 = 0x7f070056;
        public static final int dimenValue_x1 = 0x7f070091;
        public static final int dimenValue_x2 = 0x7f0700fe;
        public static final int dimenValue_y = 0x7f070018;
        public static final int dimenValue_y0 = 0x7f070057;
        public static final int dimenValue_y1 = 0x7f070092;
        public static final int dimenValue_y2 = 0x7f0700ff;
        public static final int dimenValue_z = 0x7f070019;
        public static final int dimenValue_z0 = 0x7f070058;
        public static final int dimenValue_z1 = 0x7f070096;
        public static final int dimenValue_z2 = 0x7f070100;

        private DimenValueIds() { }
    }

    /**
     * 111 constants in the 0x7f08 range, rising along the same name sequence. It runs through the
     * 52 plain letters, then the 52 suffix-0 names, then suffix 1 from id_a1 to id_g1. Steps are
     * mostly one, with a few single gaps and some long jumps in the suffix-0 and suffix-1 bands.
     */
    public static final class IdIds {
        /**
         * id_A (0x7f080022) follows id_z (0x7f080021) directly, and id_A to id_Z then continue by
         * one to 0x7f08003b.
         */
        public static final int id_A = 0x7f080022;
        public static final int id_A0 = 0x7f080056;
        public static final int id_B = 0x7f080023;
        public static final int id_B0 = 0x7f080057;
        public static final int id_C = 0x7f080024;
        public static final int id_C0 = 0x7f080058;
        public static final int id_D = 0x7f080025;
        public static final int id_D0 = 0x7f080059;
        public static final int id_E = 0x7f080026;
        public static final int id_E0 = 0x7f08005a;
        public static final int id_F = 0x7f080027;
        public static final int id_F0 = 0x7f08005b;
        public static final int id_G = 0x7f080028;
        /**
         * id_G0 (0x7f08005d) skips 0x7f08005c after id_F0.
         */
        public static final int id_G0 = 0x7f08005d;
        public static final int id_H = 0x7f080029;
        public static final int id_H0 = 0x7f08005e;
        public static final int id_I = 0x7f08002a;
        /**
         * id_I0 jumps from id_H0's 0x7f08005e to 0x7f0800c7, leaving the 104 values 0x7f08005f to
         * 0x7f0800c6 without a constant.
         */
        public static final int id_I0 = 0x7f0800c7;
        public static final int id_J = 0x7f08002b;
        public static final int id_J0 = 0x7f0800c8;
        public static final int id_K = 0x7f08002c;
        public static final int id_K0 = 0x7f0800c9;
        public static final int id_L = 0x7f08002d;
        public static final int id_L0 = 0x7f0800ca;
        public static final int id_M = 0x7f08002e;
        public static final int id_M0 = 0x7f0800cb;
        public static final int id_N = 0x7f08002f;
        public static final int id_N0 = 0x7f0800cc;
        public static final int id_O = 0x7f080030;
        /**
         * id_O0 jumps to 0x7f0800d8 after id_N0 at 0x7f0800cc.
         */
        public static final int id_O0 = 0x7f0800d8;
        public static final int id_P = 0x7f080031;
        public static final int id_P0 = 0x7f0800d9;
        public static final int id_Q = 0x7f080032;
        public static final int id_Q0 = 0x7f0800da;
        public static final int id_R = 0x7f080033;
        /**
         * id_R0 jumps again, from id_Q0's 0x7f0800da to 0x7f0801a4. id_R0 to id_Z0, and then id_a1
         * to id_e1, run on by one to 0x7f0801b1.
         */
        public static final int id_R0 = 0x7f0801a4;
        public static final int id_S = 0x7f080034;
        public static final int id_S0 = 0x7f0801a5;
        public static final int id_T = 0x7f080035;
        public static final int id_T0 = 0x7f0801a6;
        public static final int id_U = 0x7f080036;
        public static final int id_U0 = 0x7f0801a7;
        public static final int id_V = 0x7f080037;
        public static final int id_V0 = 0x7f0801a8;
        public static final int id_W = 0x7f080038;
        public static final int id_W0 = 0x7f0801a9;
        public static final int id_X = 0x7f080039;
        public static final int id_X0 = 0x7f0801aa;
        public static final int id_Y = 0x7f08003a;
        public static final int id_Y0 = 0x7f0801ab;
        public static final int id_Z = 0x7f08003b;
        public static final int id_Z0 = 0x7f0801ac;
        /**
         * id_a (0x7f080006) is the lowest value; nothing here takes 0x7f080000 to 0x7f080005.
         */
        public static final int id_a = 0x7f080006;
        /**
         * id_a0 (0x7f08003c) follows id_Z (0x7f08003b) directly.
         */
        public static final int id_a0 = 0x7f08003c;
        public static final int id_a1 = 0x7f0801ad;
        public static final int id_b = 0x7f080007;
        public static final int id_b0 = 0x7f08003d;
        public static final int id_b1 = 0x7f0801ae;
        public static final int id_c = 0x7f080008;
        public static final int id_c0 = 0x7f08003e;
        public static final int id_c1 = 0x7f0801af;
        public static final int id_d = 0x7f080009;
        public static final int id_d0 = 0x7f08003f;
        public static final int id_d1 = 0x7f0801b0;
        /**
         * id_d is 0x7f080009 and id_e is 0x7f08000b, so 0x7f08000a is skipped. The same single gap
         * occurs at 0x7f080010, between id_i and id_j.
         */
        public static final int id_e = 0x7f08000b;
        public static final int id_e0 = 0x7f080040;
        public static final int id_e1 = 0x7f0801b1;
        public static final int id_f = 0x7f08000c;
        public static final int id_f0 = 0x7f080041;
        /**
         * id_f1 (0x7f0801d5) jumps from id_e1 (0x7f0801b1). id_g1 (0x7f0801d6), directly after it,
         * is the largest value in IdIds.
         */
        public static final int id_f1 = 0x7f0801d5;
        public static final int id_g = 0x7f08000d;
        public static final int id_g0 = 0x7f080042;
        public static final int id_g1 = 0x7f0801d6;
        public static final int id_h = 0x7f08000e;
        public static final int id_h0 = 0x7f080043;
        public static final int id_i = 0x7f08000f;
        public static final int id_i0 = 0x7f080044;
        public static final int id_j = 0x7f080011;
        public static final int id_j0 = 0x7f080045;
        public static final int id_k = 0x7f080012;
        public static final int id_k0 = 0x7f080046;
        public static final int id_l = 0x7f080013;
        public static final int id_l0 = 0x7f080047;
        public static final int id_m = 0x7f080014;
        public static final int id_m0 = 0x7f080048;
        public static final int id_n = 0x7f080015;
        public static final int id_n0 = 0x7f080049;
        public static final int id_o = 0x7f080016;
        public static final int id_o0 = 0x7f08004a;
        public static final int id_p = 0x7f080017;
        public static final int id_p0 = 0x7f08004b;
        public static final int id_q = 0x7f080018;
        public static final int id_q0 = 0x7f08004c;
        public static final int id_r = 0x7f080019;
        public static final int id_r0 = 0x7f08004d;
        public static final int id_s = 0x7f08001a;
        public static final int id_s0 = 0x7f08004e;
        public static final int id_t = 0x7f08001b;
        public static final int id_t0 = 0x7f08004f;
        public static final int id_u = 0x7f08001c;
        public static final int id_u0 = 0x7f080050;
        public static final int id_v = 0x7f08001d;
        public static final int id_v0 = 0x7f080051;
        public static final int id_w = 0x7f08001e;
        public static final int id_w0 = 0x7f080052;
        public static final int id_x = 0x7f08001f;
        public static final int id_x0 = 0x7f080053;
        public static final int id_y = 0x7f080020;
        public static final int id_y0 = 0x7f080054;
        public static final int id_z = 0x7f080021;
        public static final int id_z0 = 0x7f080055;

        private IdIds() { }
    }

    /**
     * 150 constants in the 0x7f09 range, rising along the same name sequence through the suffix-1
     * band, which runs from view_a1 to view_z1 and then view_A1 to view_T1. Only the plain
     * lowercase letters start out consecutive. Elsewhere the step between neighbours varies from 1
     * up to 44.
     */
    public static final class ViewIds {
        public static final int view_A = 0x7f0900a9;
        public static final int view_A0 = 0x7f09027a;
        /**
         * view_A1 (0x7f090391) follows view_z1 (0x7f090390) directly. The uppercase suffix-1 band
         * stops at view_T1, so there are no names from U1 to Z1.
         */
        public static final int view_A1 = 0x7f090391;
        public static final int view_B = 0x7f0900bb;
        public static final int view_B0 = 0x7f090285;
        public static final int view_B1 = 0x7f090392;
        public static final int view_C = 0x7f0900be;
        public static final int view_C0 = 0x7f090288;
        public static final int view_C1 = 0x7f090395;
        public static final int view_D = 0x7f0900cb;
        public static final int view_D0 = 0x7f090289;
        public static final int view_D1 = 0x7f09039d;
        public static final int view_E = 0x7f0900cf;
        public static final int view_E0 = 0x7f09028e;
        public static final int view_E1 = 0x7f09039e;
        public static final int view_F = 0x7f0900d1;
        public static final int view_F0 = 0x7f0902a3;
        public static final int view_F1 = 0x7f0903a6;
        public static final int view_G = 0x7f0900db;
        public static final int view_G0 = 0x7f0902a5;
        public static final int view_G1 = 0x7f0903b0;
        public static final int view_H = 0x7f0900e4;
        public static final int view_H0 = 0x7f0902b6;
        public static final int view_H1 = 0x7f0903b1;
        public static final int view_I = 0x7f0900e5;
        public static final int view_I0 = 0x7f0902de;
        public static final int view_I1 = 0x7f0903bf;
        public static final int view_J = 0x7f0900eb;
        public static final int view_J0 = 0x7f0902e7;
        public static final int view_J1 = 0x7f0903c9;
        public static final int view_K = 0x7f0900ec;
        public static final int view_K0 = 0x7f0902e9;
        public static final int view_K1 = 0x7f0903ca;
        public static final int view_L = 0x7f0900f3;
        public static final int view_L0 = 0x7f0902f0;
        public static final int view_L1 = 0x7f0903cb;
        public static final int view_M = 0x7f0900f4;
        public static final int view_M0 = 0x7f0902f1;
        public static final int view_M1 = 0x7f0903cc;
        public static final int view_N = 0x7f0900f5;
        public static final int view_N0 = 0x7f0902f2;
        public static final int view_N1 = 0x7f0903cd;
        public static final int view_O = 0x7f0900f6;
        public static final int view_O0 = 0x7f0902f5;
        public static final int view_O1 = 0x7f0903e0;
        public static final int view_P = 0x7f0900f7;
        public static final int view_P0 = 0x7f0902f8;
        public static final int view_P1 = 0x7f0903e2;
        public static final int view_Q = 0x7f090115;
        public static final int view_Q0 = 0x7f0902f9;
        public static final int view_Q1 = 0x7f0903e7;
        public static final int view_R = 0x7f09011c;
        public static final int view_R0 = 0x7f0902fa;
        public static final int view_R1 = 0x7f0903ff;
        public static final int view_S = 0x7f090126;
        public static final int view_S0 = 0x7f0902fe;
        public static final int view_S1 = 0x7f090408;
        public static final int view_T = 0x7f09012c;
        public static final int view_T0 = 0x7f090302;
        /**
         * view_T1 (0x7f09041e) is the largest value in ViewIds and the last name in its sequence.
         */
        public static final int view_T1 = 0x7f09041e;
        public static final int view_U = 0x7f09013e;
        public static final int view_U0 = 0x7f090303;
        public static final int view_V = 0x7f090141;
        public static final int view_V0 = 0x7f090304;
        public static final int view_W = 0x7f090143;
        public static final int view_W0 = 0x7f090305;
        public static final int view_X = 0x7f090156;
        public static final int view_X0 = 0x7f090306;
        public static final int view_Y = 0x7f09015f;
        public static final int view_Y0 = 0x7f090307;
        /**
         * This is the widest step in the class: view_Y is 0x7f09015f and view_Z is 0x7f09018b, 44
         * apart.
         */
        public static final int view_Z = 0x7f09018b;
        public static final int view_Z0 = 0x7f090309;
        /**
         * view_a (0x7f090037) is the lowest value. view_a to view_t are consecutive up to
         * 0x7f09004a, after which view_u jumps to 0x7f090055.
         */
        public static final int view_a = 0x7f090037;
        public static final int view_a0 = 0x7f0901b1;
        /**
         * view_a1 (0x7f09030a) follows view_Z0 (0x7f090309) directly, one of the few band
         * boundaries with no gap.
         */
        public static final int view_a1 = 0x7f09030a;
        public static final int view_b = 0x7f090038;
        public static final int view_b0 = 0x7f0901b9;
        public static final int view_b1 = 0x7f09030b;
        public static final int view_c = 0x7f090039;
        public static final int view_c0 = 0x7f0901be;
        public static final int view_c1 = 0x7f09030d;
        public static final int view_d = 0x7f09003a;
        public static final int view_d0 = 0x7f0901c2;
        public static final int view_d1 = 0x7f090311;
        public static final int view_e = 0x7f09003b;
        public static final int view_e0 = 0x7f0901cd;
        public static final int view_e1 = 0x7f090314;
        public static final int view_f = 0x7f09003c;
        public static final int view_f0 = 0x7f0901e0;
        public static final int view_f1 = 0x7f09032a;
        public static final int view_g = 0x7f09003d;
        public static final int view_g0 = 0x7f0901e5;
        public static final int view_g1 = 0x7f09033f;
        public static final int view_h = 0x7f09003e;
        public static final int view_h0 = 0x7f0901f7;
        public static final int view_h1 = 0x7f090340;
        public static final int view_i = 0x7f09003f;
        public static final int view_i0 = 0x7f0901fc;
        public static final int view_i1 = 0x7f090341;
        public static final int view_j = 0x7f090040;
        public static final int view_j0 = 0x7f090203;
        public static final int view_j1 = 0x7f090348;
        public static final int view_k = 0x7f090041;
        public static final int view_k0 = 0x7f09020c;
        public static final int view_k1 = 0x7f09034d;
        public static final int view_l = 0x7f090042;
        public static final int view_l0 = 0x7f09020d;
        public static final int view_l1 = 0x7f090351;
        public static final int view_m = 0x7f090043;
        public static final int view_m0 = 0x7f09020f;
        public static final int view_m1 = 0x7f090352;
        public static final int view_n = 0x7f090044;
        public static final int view_n0 = 0x7f090210;
        public static final int view_n1 = 0x7f090353;
        public static final int view_o = 0x7f090045;
        /**
         * view_o0 (0x7f090238) is 40 above view_n0 (0x7f090210). Only the step from view_H0 to
         * view_I0 matches it, and only view_Y to view_Z exceeds it.
         */
        public static final int view_o0 = 0x7f090238;
        public static final int view_o1 = 0x7f090356;
        public static final int view_p = 0x7f090046;
        public static final int view_p0 = 0x7f09023c;
        public static final int view_p1 = 0x7f09035c;
        public static final int view_q = 0x7f090047;
        public static final int view_q0 = 0x7f090243;
        public static final int view_q1 = 0x7f090366;
        public static final int view_r = 0x7f090048;
        public static final int view_r0 = 0x7f09024c;
        public static final int view_r1 = 0x7f090367;
        public static final int view_s = 0x7f090049;
        public static final int view_s0 = 0x7f09024d;
        public static final int view_s1 = 0x7f090377;
        public static final int view_t = 0x7f09004a;
        public static final int view_t0 = 0x7f09024e;
        public static final int view_t1 = 0x7f090380;
        public static final int view_u = 0x7f090055;
        public static final int view_u0 = 0x7f090253;
        public static final int view_u1 = 0x7f090385;
        public static final int view_v = 0x7f09005e;
        public static final int view_v0 = 0x7f090261;
        public static final int view_v1 = 0x7f090386;
        public static final int view_w = 0x7f090064;
        public static final int view_w0 = 0x7f090262;
        public static final int view_w1 = 0x7f090387;
        public static final int view_x = 0x7f090085;
        public static final int view_x0 = 0x7f090267;
        public static final int view_x1 = 0x7f090388;
        public static final int view_y = 0x7f09008a;
        public static final int view_y0 = 0x7f090268;
        public static final int view_y1 = 0x7f09038b;
        public static final int view_z = 0x7f09009f;
        public static final int view_z0 = 0x7f090269;
        public static final int view_z1 = 0x7f090390;

        private ViewIds() { }
    }

    /**
     * Fifteen constants in the 0x7f0a range, whose values rise with the name from integer_a at
     * 0x7f0a0000 to integer_o at 0x7f0a0012, with two breaks in the run.
     */
    public static final class IntegerIds {
        public static final int integer_a = 0x7f0a0000;
        public static final int integer_b = 0x7f0a0001;
        /**
         * integer_b is 0x7f0a0001 and integer_c is 0x7f0a0005, so 0x7f0a0002 to 0x7f0a0004 have no
         * constant. integer_c to integer_h are then consecutive.
         */
        public static final int integer_c = 0x7f0a0005;
        public static final int integer_d = 0x7f0a0006;
        public static final int integer_e = 0x7f0a0007;
        public static final int integer_f = 0x7f0a0008;
        public static final int integer_g = 0x7f0a0009;
        public static final int integer_h = 0x7f0a000a;
        /**
         * A single value, 0x7f0a000b, is skipped after integer_h. integer_i to integer_o then run
         * by one to 0x7f0a0012.
         */
        public static final int integer_i = 0x7f0a000c;
        public static final int integer_j = 0x7f0a000d;
        public static final int integer_k = 0x7f0a000e;
        public static final int integer_l = 0x7f0a000f;
        public static final int integer_m = 0x7f0a0010;
        public static final int integer_n = 0x7f0a0011;
        public static final int integer_o = 0x7f0a0012;

        private IntegerIds() { }
    }

    /**
     * Four consecutive constants from 0x7f0b0007 to 0x7f0b000a; nothing in this class takes
     * 0x7f0b0000 to 0x7f0b0006.
     */
    public static final class AnimIds {
        public static final int anim_a = 0x7f0b0007;
        public static final int anim_b = 0x7f0b0008;
        public static final int anim_c = 0x7f0b0009;
        public static final int anim_d = 0x7f0b000a;

        private AnimIds() { }
    }

    /**
     * 52 constants in the 0x7f0c range, rising from layout_a through layout_z and then layout_A
     * through layout_Z. layout_a is 0x7f0c0000, and layout_Z, at 0x7f0c00ee, is the largest.
     */
    public static final class LayoutIds {
        /**
         * layout_A (0x7f0c001b) follows layout_z (0x7f0c001a) directly. layout_B then jumps to
         * 0x7f0c004e, leaving the 50 values 0x7f0c001c to 0x7f0c004d without a constant.
         */
        public static final int layout_A = 0x7f0c001b;
        /**
         * layout_B to layout_P are consecutive, from 0x7f0c004e to 0x7f0c005c.
         */
        public static final int layout_B = 0x7f0c004e;
        public static final int layout_C = 0x7f0c004f;
        public static final int layout_D = 0x7f0c0050;
        public static final int layout_E = 0x7f0c0051;
        public static final int layout_F = 0x7f0c0052;
        public static final int layout_G = 0x7f0c0053;
        public static final int layout_H = 0x7f0c0054;
        public static final int layout_I = 0x7f0c0055;
        public static final int layout_J = 0x7f0c0056;
        public static final int layout_K = 0x7f0c0057;
        public static final int layout_L = 0x7f0c0058;
        public static final int layout_M = 0x7f0c0059;
        public static final int layout_N = 0x7f0c005a;
        public static final int layout_O = 0x7f0c005b;
        public static final int layout_P = 0x7f0c005c;
        /**
         * layout_Q jumps to 0x7f0c00db. The remaining uppercase names rise in small steps, for
         * instance skipping 0x7f0c00dd to 0x7f0c00e2 before layout_S.
         */
        public static final int layout_Q = 0x7f0c00db;
        public static final int layout_R = 0x7f0c00dc;
        public static final int layout_S = 0x7f0c00e3;
        public static final int layout_T = 0x7f0c00e4;
        public static final int layout_U = 0x7f0c00e8;
        public static final int layout_V = 0x7f0c00e9;
        public static final int layout_W = 0x7f0c00eb;
        public static final int layout_X = 0x7f0c00ec;
        public static final int layout_Y = 0x7f0c00ed;
        public static final int layout_Z = 0x7f0c00ee;
        public static final int layout_a = 0x7f0c0000;
        public static final int layout_b = 0x7f0c0001;
        public static final int layout_c = 0x7f0c0002;
        public static final int layout_d = 0x7f0c0003;
        public static final int layout_e = 0x7f0c0004;
        public static final int layout_f = 0x7f0c0005;
        public static final int layout_g = 0x7f0c0006;
        public static final int layout_h = 0x7f0c0007;
        public static final int layout_i = 0x7f0c0008;
        public static final int layout_j = 0x7f0c0009;
        public static final int layout_k = 0x7f0c000a;
        /**
         * layout_k is 0x7f0c000a and layout_l is 0x7f0c000c, so 0x7f0c000b is the one value
         * missing from layout_a to layout_z.
         */
        public static final int layout_l = 0x7f0c000c;
        public static final int layout_m = 0x7f0c000d;
        public static final int layout_n = 0x7f0c000e;
        public static final int layout_o = 0x7f0c000f;
        public static final int layout_p = 0x7f0c0010;
        public static final int layout_q = 0x7f0c0011;
        public static final int layout_r = 0x7f0c0012;
        public static final int layout_s = 0x7f0c0013;
        public static final int layout_t = 0x7f0c0014;
        public static final int layout_u = 0x7f0c0015;
        public static final int layout_v = 0x7f0c0016;
        public static final int layout_w = 0x7f0c0017;
        public static final int layout_x = 0x7f0c0018;
        public static final int layout_y = 0x7f0c0019;
        public static final int layout_z = 0x7f0c001a;

        private LayoutIds() { }
    }

    /**
     * 31 constants in the 0x7f10 range, whose values rise along menu_a to menu_z and then menu_A
     * to menu_E. No value anywhere in this file has the upper half 0x7f0d, 0x7f0e or 0x7f0f.
     */
    public static final class MenuIds {
        public static final int menu_A = 0x7f100121;
        public static final int menu_B = 0x7f100122;
        public static final int menu_C = 0x7f100123;
        public static final int menu_D = 0x7f100168;
        /**
         * menu_E (0x7f10019b) is the largest value in MenuIds and the last name in its value
         * order.
         */
        public static final int menu_E = 0x7f10019b;
        /**
         * menu_a to menu_h take 0x7f100001 to 0x7f100008 in order; menu_i then jumps to
         * 0x7f100013.
         */
        public static final int menu_a = 0x7f100001;
        public static final int menu_b = 0x7f100002;
        public static final int menu_c = 0x7f100003;
        public static final int menu_d = 0x7f100004;
        public static final int menu_e = 0x7f100005;
        public static final int menu_f = 0x7f100006;
        public static final int menu_g = 0x7f100007;
        public static final int menu_h = 0x7f100008;
        public static final int menu_i = 0x7f100013;
        public static final int menu_j = 0x7f100014;
        public static final int menu_k = 0x7f100015;
        public static final int menu_l = 0x7f100016;
        public static final int menu_m = 0x7f100017;
        public static final int menu_n = 0x7f100018;
        public static final int menu_o = 0x7f100019;
        public static final int menu_p = 0x7f10001a;
        public static final int menu_q = 0x7f10001b;
        public static final int menu_r = 0x7f10001f;
        public static final int menu_s = 0x7f100023;
        /**
         * From menu_t the gaps widen: menu_t is 0x7f100037, then menu_u is 0x7f100086.
         */
        public static final int menu_t = 0x7f100037;
        public static final int menu_u = 0x7f100086;
        public static final int menu_v = 0x7f100087;
        public static final int menu_w = 0x7f1000a7;
        public static final int menu_x = 0x7f100109;
        public static final int menu_y = 0x7f10011f;
        public static final int menu_z = 0x7f100120;

        private MenuIds() { }
    }

    /**
     * 468 constants in the 0x7f11 range, one for each of the 52 letters with no suffix and with
     * suffixes 0 to 7. Unlike DimenIds, the values here do not rise steadily along that name
     * sequence. For example, string_e5 is 0x7f110197 while string_f5 is 0x7f11015c, so a name's
     * position says little about its value. string_a (0x7f110000) is the lowest value and
     * string_Z7 (0x7f110208) the highest.
     */
    public static final class StringIds {
        /**
         * string_A (0x7f11001f) follows string_z (0x7f11001e), and string_A to string_Z run on by
         * one to 0x7f110038.
         */
        public static final int string_A = 0x7f11001f;
        public static final int string_A0 = 0x7f11004b;
        public static final int string_A1 = 0x7f110087;
        public static final int string_A2 = 0x7f1100bc;
        public static final int string_A3 = 0x7f110112;
        public static final int string_A4 = 0x7f11014b;
        public static final int string_A5 = 0x7f110172;
        public static final int string_A6 = 0x7f1101b8;
        public static final int string_A7 = 0x7f1101ed;
        public static final int string_B = 0x7f110020;
        public static final int string_B0 = 0x7f11004c;
        public static final int string_B1 = 0x7f110088;
        public static final int string_B2 = 0x7f1100bd;
        public static final int string_B3 = 0x7f110113;
        public static final int string_B4 = 0x7f11014c;
        public static final int string_B5 = 0x7f110173;
        public static final int string_B6 = 0x7f1101b9;
        public static final int string_B7 = 0x7f1101ee;
        public static final int string_C = 0x7f110021;
        public static final int string_C0 = 0x7f110050;
        public static final int string_C1 = 0x7f110089;
        public static final int string_C2 = 0x7f1100be;
        public static final int string_C3 = 0x7f110114;
        public static final int string_C4 = 0x7f11014d;
        public static final int string_C5 = 0x7f110174;
        public static final int string_C6 = 0x7f1101ba;
        public static final int string_C7 = 0x7f1101f1;
        public static final int string_D = 0x7f110022;
        public static final int string_D0 = 0x7f11004d;
        public static final int string_D1 = 0x7f11008a;
        public static final int string_D2 = 0x7f1100cb;
        public static final int string_D3 = 0x7f110115;
        public static final int string_D4 = 0x7f11014e;
        public static final int string_D5 = 0x7f110175;
        public static final int string_D6 = 0x7f1101bb;
        public static final int string_D7 = 0x7f1101f2;
        public static final int string_E = 0x7f110023;
        public static final int string_E0 = 0x7f11004e;
        public static final int string_E1 = 0x7f11008b;
        public static final int string_E2 = 0x7f1100cc;
        public static final int string_E3 = 0x7f110116;
        public static final int string_E4 = 0x7f11014f;
        public static final int string_E5 = 0x7f110176;
        public static final int string_E6 = 0x7f1101bc;
        public static final int string_E7 = 0x7f1101f3;
        public static final int string_F = 0x7f110024;
        public static final int string_F0 = 0x7f11004f;
        public static final int string_F1 = 0x7f11008c;
        public static final int string_F2 = 0x7f1100cd;
        public static final int string_F3 = 0x7f110117;
        public static final int string_F4 = 0x7f110150;
        public static final int string_F5 = 0x7f110177;
        public static final int string_F6 = 0x7f1101bd;
        public static final int string_F7 = 0x7f1101f4;
        public static final int string_G = 0x7f110025;
        public static final int string_G0 = 0x7f110051;
        public static final int string_G1 = 0x7f11008d;
        public static final int string_G2 = 0x7f1100d8;
        public static final int string_G3 = 0x7f110118;
        public static final int string_G4 = 0x7f110151;
        public static final int string_G5 = 0x7f110178;
        public static final int string_G6 = 0x7f1101be;
        public static final int string_G7 = 0x7f1101f5;
        public static final int string_H = 0x7f110026;
        public static final int string_H0 = 0x7f110052;
        public static final int string_H1 = 0x7f110093;
        public static final int string_H2 = 0x7f1100d9;
        public static final int string_H3 = 0x7f110119;
        public static final int string_H4 = 0x7f110152;
        public static final int string_H5 = 0x7f110179;
        public static final int string_H6 = 0x7f1101bf;
        public static final int string_H7 = 0x7f1101f6;
        public static final int string_I = 0x7f110027;
        public static final int string_I0 = 0x7f110053;
        public static final int string_I1 = 0x7f110094;
        public static final int string_I2 = 0x7f1100da;
        public static final int string_I3 = 0x7f11011a;
        public static final int string_I4 = 0x7f110153;
        public static final int string_I5 = 0x7f11017a;
        public static final int string_I6 = 0x7f1101c0;
        public static final int string_I7 = 0x7f1101f7;
        public static final int string_J = 0x7f110028;
        public static final int string_J0 = 0x7f110057;
        public static final int string_J1 = 0x7f11008e;
        public static final int string_J2 = 0x7f1100db;
        public static final int string_J3 = 0x7f11011b;
        public static final int string_J4 = 0x7f110154;
        public static final int string_J5 = 0x7f11017b;
        public static final int string_J6 = 0x7f1101c1;
        public static final int string_J7 = 0x7f1101f8;
        public static final int string_K = 0x7f110029;
        public static final int string_K0 = 0x7f110054;
        public static final int string_K1 = 0x7f11008f;
        public static final int string_K2 = 0x7f1100dc;
        public static final int string_K3 = 0x7f11011c;
        public static final int string_K4 = 0x7f110155;
        public static final int string_K5 = 0x7f11017e;
        public static final int string_K6 = 0x7f1101c2;
        public static final int string_K7 = 0x7f1101f9;
        public static final int string_L = 0x7f11002a;
        public static final int string_L0 = 0x7f110055;
        public static final int string_L1 = 0x7f110090;
        public static final int string_L2 = 0x7f1100dd;
        public static final int string_L3 = 0x7f11011d;
        public static final int string_L4 = 0x7f110156;
        public static final int string_L5 = 0x7f11017c;
        public static final int string_L6 = 0x7f1101c3;
        public static final int string_L7 = 0x7f1101fa;
        public static final int string_M = 0x7f11002b;
        public static final int string_M0 = 0x7f110056;
        public static final int string_M1 = 0x7f110091;
        public static final int string_M2 = 0x7f1100de;
        public static final int string_M3 = 0x7f11011e;
        public static final int string_M4 = 0x7f110157;
        public static final int string_M5 = 0x7f11017d;
        public static final int string_M6 = 0x7f1101c4;
        public static final int string_M7 = 0x7f1101ff;
        public static final int string_N = 0x7f11002c;
        public static final int string_N0 = 0x7f110058;
        public static final int string_N1 = 0x7f110092;
        public static final int string_N2 = 0x7f1100df;
        public static final int string_N3 = 0x7f11011f;
        public static final int string_N4 = 0x7f110158;
        public static final int string_N5 = 0x7f11017f;
        public static final int string_N6 = 0x7f1101c5;
        public static final int string_N7 = 0x7f1101fb;
        public static final int string_O = 0x7f11002d;
        public static final int string_O0 = 0x7f110059;
        public static final int string_O1 = 0x7f110095;
        public static final int string_O2 = 0x7f1100e0;
        public static final int string_O3 = 0x7f110120;
        public static final int string_O4 = 0x7f110159;
        public static final int string_O5 = 0x7f110180;
        public static final int string_O6 = 0x7f1101c6;
        public static final int string_O7 = 0x7f1101fc;
        public static final int string_P = 0x7f11002e;
        public static final int string_P0 = 0x7f11005a;
        public static final int string_P1 = 0x7f110096;
        public static final int string_P2 = 0x7f1100e1;
        public static final int string_P3 = 0x7f110121;
        public static final int string_P4 = 0x7f11015a;
        public static final int string_P5 = 0x7f110181;
        public static final int string_P6 = 0x7f1101c7;
        public static final int string_P7 = 0x7f1101fd;
        public static final int string_Q = 0x7f11002f;
        public static final int string_Q0 = 0x7f11005e;
        public static final int string_Q1 = 0x7f110097;
        public static final int string_Q2 = 0x7f1100e2;
        public static final int string_Q3 = 0x7f110122;
        public static final int string_Q4 = 0x7f11015b;
        public static final int string_Q5 = 0x7f110182;
        public static final int string_Q6 = 0x7f1101c8;
        public static final int string_Q7 = 0x7f1101fe;
        public static final int string_R = 0x7f110030;
        public static final int string_R0 = 0x7f11005b;
        public static final int string_R1 = 0x7f110098;
        public static final int string_R2 = 0x7f1100e3;
        public static final int string_R3 = 0x7f110123;
        public static final int string_R4 = 0x7f110188;
        /**
         * string_R5 (0x7f110185) is below string_R4 (0x7f110188), so within one letter a higher
         * suffix does not always mean a higher value.
         */
        public static final int string_R5 = 0x7f110185;
        public static final int string_R6 = 0x7f1101c9;
        public static final int string_R7 = 0x7f110200;
        public static final int string_S = 0x7f110031;
        public static final int string_S0 = 0x7f11005c;
        public static final int string_S1 = 0x7f110099;
        public static final int string_S2 = 0x7f1100e4;
        public static final int string_S3 = 0x7f110124;
        public static final int string_S4 = 0x7f110189;
        public static final int string_S5 = 0x7f110183;
        public static final int string_S6 = 0x7f1101ca;
        public static final int string_S7 = 0x7f110201;
        public static final int string_T = 0x7f110032;
        public static final int string_T0 = 0x7f11005d;
        public static final int string_T1 = 0x7f11009a;
        public static final int string_T2 = 0x7f1100e5;
        public static final int string_T3 = 0x7f110125;
        public static final int string_T4 = 0x7f11018a;
        public static final int string_T5 = 0x7f110184;
        public static final int string_T6 = 0x7f1101cb;
        public static final int string_T7 = 0x7f110202;
        public static final int string_U = 0x7f110033;
        public static final int string_U0 = 0x7f11006b;
        public static final int string_U1 = 0x7f11009b;
        public static final int string_U2 = 0x7f1100e9;
        public static final int string_U3 = 0x7f110126;
        public static final int string_U4 = 0x7f11018b;
        public static final int string_U5 = 0x7f110186;
        public static final int string_U6 = 0x7f1101cc;
        public static final int string_U7 = 0x7f110203;
        public static final int string_V = 0x7f110034;
        public static final int string_V0 = 0x7f110067;
        public static final int string_V1 = 0x7f11009c;
        public static final int string_V2 = 0x7f1100ea;
        public static final int string_V3 = 0x7f110127;
        public static final int string_V4 = 0x7f11018e;
        public static final int string_V5 = 0x7f110187;
        public static final int string_V6 = 0x7f1101cd;
        public static final int string_V7 = 0x7f110204;
        public static final int string_W = 0x7f110035;
        public static final int string_W0 = 0x7f110068;
        public static final int string_W1 = 0x7f11009d;
        public static final int string_W2 = 0x7f1100eb;
        public static final int string_W3 = 0x7f110128;
        public static final int string_W4 = 0x7f11018f;
        public static final int string_W5 = 0x7f11019a;
        public static final int string_W6 = 0x7f1101ce;
        public static final int string_W7 = 0x7f110205;
        public static final int string_X = 0x7f110036;
        public static final int string_X0 = 0x7f110069;
        public static final int string_X1 = 0x7f11009e;
        public static final int string_X2 = 0x7f1100ec;
        public static final int string_X3 = 0x7f110129;
        public static final int string_X4 = 0x7f110190;
        public static final int string_X5 = 0x7f11019b;
        public static final int string_X6 = 0x7f1101cf;
        public static final int string_X7 = 0x7f110206;
        public static final int string_Y = 0x7f110037;
        public static final int string_Y0 = 0x7f11006a;
        public static final int string_Y1 = 0x7f11009f;
        public static final int string_Y2 = 0x7f1100ed;
        public static final int string_Y3 = 0x7f11012a;
        public static final int string_Y4 = 0x7f110191;
        public static final int string_Y5 = 0x7f11019c;
        public static final int string_Y6 = 0x7f1101d0;
        public static final int string_Y7 = 0x7f110207;
        public static final int string_Z = 0x7f110038;
        public static final int string_Z0 = 0x7f110070;
        public static final int string_Z1 = 0x7f1100a0;
        public static final int string_Z2 = 0x7f1100ef;
        public static final int string_Z3 = 0x7f11012b;
        public static final int string_Z4 = 0x7f110192;
        public static final int string_Z5 = 0x7f11019d;
        public static final int string_Z6 = 0x7f1101d1;
        /**
         * string_Z7 (0x7f110208) is the largest value in StringIds.
         */
        public static final int string_Z7 = 0x7f110208;
        /**
         * string_a to string_f take 0x7f110000 to 0x7f110005. string_g then jumps to 0x7f11000b,
         * so 0x7f110006 to 0x7f11000a have no constant here.
         */
        public static final int string_a = 0x7f110000;
        public static final int string_a0 = 0x7f110039;
        public static final int string_a1 = 0x7f11006c;
        public static final int string_a2 = 0x7f1100a1;
        public static final int string_a3 = 0x7f1100f0;
        public static final int string_a4 = 0x7f11012c;
        public static final int string_a5 = 0x7f110193;
        public static final int string_a6 = 0x7f11019e;
        public static final int string_a7 = 0x7f1101d2;
        public static final int string_b = 0x7f110001;
        public static final int string_b0 = 0x7f11003a;
        public static final int string_b1 = 0x7f11006d;
        public static final int string_b2 = 0x7f1100a2;
        public static final int string_b3 = 0x7f1100f7;
        public static final int string_b4 = 0x7f11012d;
        public static final int string_b5 = 0x7f110194;
        public static final int string_b6 = 0x7f11019f;
        public static final int string_b7 = 0x7f1101d3;
        public static final int string_c = 0x7f110002;
        public static final int string_c0 = 0x7f11003b;
        public static final int string_c1 = 0x7f11006e;
        public static final int string_c2 = 0x7f1100a3;
        public static final int string_c3 = 0x7f1100f2;
        public static final int string_c4 = 0x7f11012e;
        public static final int string_c5 = 0x7f110195;
        public static final int string_c6 = 0x7f1101a0;
        public static final int string_c7 = 0x7f1101d4;
        public static final int string_d = 0x7f110003;
        public static final int string_d0 = 0x7f11003c;
        public static final int string_d1 = 0x7f11006f;
        public static final int string_d2 = 0x7f1100a4;
        public static final int string_d3 = 0x7f1100f3;
        public static final int string_d4 = 0x7f11012f;
        public static final int string_d5 = 0x7f110196;
        public static final int string_d6 = 0x7f1101a1;
        public static final int string_d7 = 0x7f1101d5;
        public static final int string_e = 0x7f110004;
        public static final int string_e0 = 0x7f11003d;
        public static final int string_e1 = 0x7f110071;
        public static final int string_e2 = 0x7f1100a5;
        public static final int string_e3 = 0x7f1100f4;
        public static final int string_e4 = 0x7f110130;
        public static final int string_e5 = 0x7f110197;
        public static final int string_e6 = 0x7f1101a2;
        public static final int string_e7 = 0x7f1101d6;
        public static final int string_f = 0x7f110005;
        public static final int string_f0 = 0x7f11003e;
        public static final int string_f1 = 0x7f110072;
        public static final int string_f2 = 0x7f1100a6;
        public static final int string_f3 = 0x7f1100f5;
        public static final int string_f4 = 0x7f110131;
        public static final int string_f5 = 0x7f11015c;
        public static final int string_f6 = 0x7f1101a3;
        public static final int string_f7 = 0x7f1101d7;
        public static final int string_g = 0x7f11000b;
        public static final int string_g0 = 0x7f11003f;
        public static final int string_g1 = 0x7f110073;
        public static final int string_g2 = 0x7f1100a7;
        public static final int string_g3 = 0x7f1100f6;
        public static final int string_g4 = 0x7f110132;
        public static final int string_g5 = 0x7f11015d;
        public static final int string_g6 = 0x7f1101a4;
        public static final int string_g7 = 0x7f1101d8;
        public static final int string_h = 0x7f11000c;
        public static final int string_h0 = 0x7f110040;
        public static final int string_h1 = 0x7f110074;
        public static final int string_h2 = 0x7f1100a8;
        public static final int string_h3 = 0x7f1100f8;
        public static final int string_h4 = 0x7f110134;
        public static final int string_h5 = 0x7f11015e;
        public static final int string_h6 = 0x7f1101a5;
        public static final int string_h7 = 0x7f1101d9;
        public static final int string_i = 0x7f11000d;
        public static final int string_i0 = 0x7f110041;
        public static final int string_i1 = 0x7f110075;
        public static final int string_i2 = 0x7f1100a9;
        public static final int string_i3 = 0x7f1100f9;
        public static final int string_i4 = 0x7f110137;
        public static final int string_i5 = 0x7f11015f;
        public static final int string_i6 = 0x7f1101ab;
        public static final int string_i7 = 0x7f1101da;
        public static final int string_j = 0x7f11000e;
        public static final int string_j0 = 0x7f110042;
        public static final int string_j1 = 0x7f110076;
        public static final int string_j2 = 0x7f1100aa;
        public static final int string_j3 = 0x7f110101;
        public static final int string_j4 = 0x7f110139;
        public static final int string_j5 = 0x7f110160;
        public static final int string_j6 = 0x7f1101ac;
        public static final int string_j7 = 0x7f1101db;
        public static final int string_k = 0x7f11000f;
        public static final int string_k0 = 0x7f11005f;
        public static final int string_k1 = 0x7f110077;
        public static final int string_k2 = 0x7f1100ab;
        public static final int string_k3 = 0x7f110102;
        public static final int string_k4 = 0x7f11013b;
        public static final int string_k5 = 0x7f110163;
        public static final int string_k6 = 0x7f1101a6;
        public static final int string_k7 = 0x7f1101dc;
        public static final int string_l = 0x7f110010;
        public static final int string_l0 = 0x7f110060;
        public static final int string_l1 = 0x7f110078;
        public static final int string_l2 = 0x7f1100ac;
        public static final int string_l3 = 0x7f110103;
        public static final int string_l4 = 0x7f11013c;
        public static final int string_l5 = 0x7f110161;
        public static final int string_l6 = 0x7f1101a7;
        public static final int string_l7 = 0x7f1101dd;
        /**
         * string_m (0x7f110012) is one above string_n (0x7f110011), so even the plain lowercase
         * names are not in value order.
         */
        public static final int string_m = 0x7f110012;
        public static final int string_m0 = 0x7f110061;
        public static final int string_m1 = 0x7f110079;
        public static final int string_m2 = 0x7f1100ad;
        public static final int string_m3 = 0x7f110104;
        public static final int string_m4 = 0x7f11013d;
        public static final int string_m5 = 0x7f110162;
        public static final int string_m6 = 0x7f1101a8;
        public static final int string_m7 = 0x7f1101de;
        public static final int string_n = 0x7f110011;
        public static final int string_n0 = 0x7f110062;
        public static final int string_n1 = 0x7f11007e;
        public static final int string_n2 = 0x7f1100ae;
        public static final int string_n3 = 0x7f110105;
        public static final int string_n4 = 0x7f11013e;
        public static final int string_n5 = 0x7f110164;
        public static final int string_n6 = 0x7f1101a9;
        public static final int string_n7 = 0x7f1101e0;
        public static final int string_o = 0x7f110013;
        public static final int string_o0 = 0x7f110063;
        public static final int string_o1 = 0x7f11007a;
        public static final int string_o2 = 0x7f1100af;
        public static final int string_o3 = 0x7f110106;
        public static final int string_o4 = 0x7f11013f;
        public static final int string_o5 = 0x7f110165;
        public static final int string_o6 = 0x7f1101aa;
        public static final int string_o7 = 0x7f1101e1;
        public static final int string_p = 0x7f110014;
        public static final int string_p0 = 0x7f110064;
        public static final int string_p1 = 0x7f11007b;
        public static final int string_p2 = 0x7f1100b0;
        public static final int string_p3 = 0x7f110107;
        public static final int string_p4 = 0x7f110140;
        public static final int string_p5 = 0x7f110168;
        public static final int string_p6 = 0x7f1101ad;
        public static final int string_p7 = 0x7f1101e2;
        public static final int string_q = 0x7f110015;
        public static final int string_q0 = 0x7f110065;
        public static final int string_q1 = 0x7f11007c;
        public static final int string_q2 = 0x7f1100b1;
        public static final int string_q3 = 0x7f110108;
        public static final int string_q4 = 0x7f110141;
        public static final int string_q5 = 0x7f110166;
        public static final int string_q6 = 0x7f1101ae;
        public static final int string_q7 = 0x7f1101e3;
        public static final int string_r = 0x7f110016;
        public static final int string_r0 = 0x7f110066;
        public static final int string_r1 = 0x7f11007d;
        public static final int string_r2 = 0x7f1100b2;
        public static final int string_r3 = 0x7f110109;
        public static final int string_r4 = 0x7f110142;
        public static final int string_r5 = 0x7f110167;
        public static final int string_r6 = 0x7f1101af;
        public static final int string_r7 = 0x7f1101e4;
        public static final int string_s = 0x7f110017;
        public static final int string_s0 = 0x7f110043;
        public static final int string_s1 = 0x7f11007f;
        public static final int string_s2 = 0x7f1100b3;
        public static final int string_s3 = 0x7f11010a;
        public static final int string_s4 = 0x7f110143;
        public static final int string_s5 = 0x7f110169;
        public static final int string_s6 = 0x7f1101b0;
        public static final int string_s7 = 0x7f1101e5;
        public static final int string_t = 0x7f110018;
        public static final int string_t0 = 0x7f110044;
        public static final int string_t1 = 0x7f110080;
        public static final int string_t2 = 0x7f1100b4;
        public static final int string_t3 = 0x7f11010b;
        public static final int string_t4 = 0x7f110144;
        public static final int string_t5 = 0x7f11016a;
        public static final int string_t6 = 0x7f1101b1;
        public static final int string_t7 = 0x7f1101e6;
        public static final int string_u = 0x7f110019;
        public static final int string_u0 = 0x7f110045;
        public static final int string_u1 = 0x7f110081;
        public static final int string_u2 = 0x7f1100b5;
        public static final int string_u3 = 0x7f11010c;
        public static final int string_u4 = 0x7f110145;
        public static final int string_u5 = 0x7f11016b;
        public static final int string_u6 = 0x7f1101b2;
        public static final int string_u7 = 0x7f1101e7;
        public static final int string_v = 0x7f11001a;
        public static final int string_v0 = 0x7f110049;
        public static final int string_v1 = 0x7f110082;
        public static final int string_v2 = 0x7f1100b6;
        public static final int string_v3 = 0x7f11010d;
        public static final int string_v4 = 0x7f110146;
        public static final int string_v5 = 0x7f11016e;
        public static final int string_v6 = 0x7f1101b3;
        public static final int string_v7 = 0x7f1101e8;
        public static final int string_w = 0x7f11001b;
        public static final int string_w0 = 0x7f110046;
        public static final int string_w1 = 0x7f110083;
        public static final int string_w2 = 0x7f1100b7;
        public static final int string_w3 = 0x7f11010e;
        public static final int string_w4 = 0x7f110147;
        public static final int string_w5 = 0x7f11016c;
        public static final int string_w6 = 0x7f1101b4;
        public static final int string_w7 = 0x7f1101e9;
        public static final int string_x = 0x7f11001c;
        public static final int string_x0 = 0x7f110047;
        public static final int string_x1 = 0x7f110084;
        public static final int string_x2 = 0x7f1100b9;
        public static final int string_x3 = 0x7f11010f;
        public static final int string_x4 = 0x7f110148;
        public static final int string_x5 = 0x7f11016d;
        public static final int string_x6 = 0x7f1101b5;
        public static final int string_x7 = 0x7f1101ea;
        public static final int string_y = 0x7f11001d;
        public static final int string_y0 = 0x7f110048;
        public static final int string_y1 = 0x7f110085;
        public static final int string_y2 = 0x7f1100ba;
        public static final int string_y3 = 0x7f110110;
        public static final int string_y4 = 0x7f110149;
        public static final int string_y5 = 0x7f11016f;
        public static final int string_y6 = 0x7f1101b6;
        public static final int string_y7 = 0x7f1101eb;
        public static final int string_z = 0x7f11001e;
        public static final int string_z0 = 0x7f11004a;
        public static final int string_z1 = 0x7f110086;
        public static final int string_z2 = 0x7f1100bb;
        public static final int string_z3 = 0x7f110111;
        public static final int string_z4 = 0x7f11014a;
        public static final int string_z5 = 0x7f110171;
        public static final int string_z6 = 0x7f1101b7;
        public static final int string_z7 = 0x7f1101ec;

        private StringIds() { }
    }

    /**
     * Two kinds of fields: small int constants from 0 to 124, and 65 int arrays. Both follow one
     * name sequence, which extends the DimenIds sequence with letter suffixes after the digits
     * (Z9, then aa to za, Aa to Za, ab, and so on, up to Fd). Each array name opens a run. The int
     * constants named after it, up to the next array, count 0, 1, 2 and so on, up to that array's
     * length minus one.
     */
    public static final class StyleableIds {
        /**
         * styleable_A = 25 belongs to the run after styleable_a. In that run, styleable_b is 0,
         * styleable_c is 1 and so on to styleable_z at 24, then styleable_A is 25 through
         * styleable_D at 28, which matches styleable_a's 29 entries.
         */
        public static final int styleable_A = 25;
        /**
         * In the run after the 7-entry styleable_x0: styleable_y0 is 0, styleable_z0 is 1,
         * styleable_A0 is 2, and so on up to styleable_E0 at 6.
         */
        public static final int styleable_A0 = 2;
        /**
         * In the run after styleable_b1, the longest array: styleable_c1 is 0, styleable_z1 is 23
         * and styleable_A1 is 24. The run climbs through styleable_a2 (50) and styleable_A2 (76)
         * to styleable_w3 at 124, one less than b1's 125 entries.
         */
        public static final int styleable_A1 = 24;
        public static final int styleable_A2 = 76;
        /**
         * In the run after styleable_x3: styleable_y3 is 0, styleable_z3 is 1, styleable_A3 is 2,
         * and so on through styleable_E3 at 6, covering x3's 7 entries.
         */
        public static final int styleable_A3 = 2;
        /**
         * In the run after the 28-entry styleable_l4: styleable_m4 is 0, styleable_z4 is 13,
         * styleable_A4 is 14, and so on up to styleable_N4 at 27.
         */
        public static final int styleable_A4 = 14;
        /**
         * After the 2-entry styleable_y5 come styleable_z5 at 0 and styleable_A5 at 1, so the run
         * ends here.
         */
        public static final int styleable_A5 = 1;
        /**
         * In the run after styleable_v6 (6 entries): styleable_w6 to styleable_z6 take 0 to 3,
         * styleable_A6 is 4 and styleable_B6 is 5.
         */
        public static final int styleable_A6 = 4;
        /**
         * In the run after styleable_j7 (23 entries): styleable_k7 through styleable_z7 take 0 to
         * 15, and styleable_A7 through styleable_G7 take 16 to 22.
         */
        public static final int styleable_A7 = 16;
        /**
         * In the run after styleable_K7 (55 entries): styleable_L7 through styleable_Z7 take 0 to
         * 14, styleable_a8 through styleable_z8 take 15 to 40, and styleable_A8 through
         * styleable_N8 take 41 to 54.
         */
        public static final int styleable_A8 = 41;
        /**
         * In the run after styleable_t9 (9 entries): styleable_u9 through styleable_z9 take 0 to
         * 5, then styleable_A9 is 6, styleable_B9 is 7 and styleable_C9 is 8.
         */
        public static final int styleable_A9 = 6;
        /**
         * Letter suffixes start after the digit 9. This constant is in the run after styleable_pa
         * (17 entries), where styleable_qa is 0, styleable_za is 9, styleable_Aa is 10 and
         * styleable_Ga is 16.
         */
        public static final int styleable_Aa = 10;
        /**
         * In the run after styleable_mb (25 entries): styleable_nb through styleable_zb take 0 to
         * 12, and styleable_Ab through styleable_Lb take 13 to 24.
         */
        public static final int styleable_Ab = 13;
        /**
         * In the run after styleable_dc (33 entries): styleable_ec through styleable_zc take 0 to
         * 21, and styleable_Ac through styleable_Kc take 22 to 32.
         */
        public static final int styleable_Ac = 22;
        /**
         * After the 3-entry styleable_yd come styleable_zd at 0, styleable_Ad at 1 and
         * styleable_Bd at 2.
         */
        public static final int styleable_Ad = 1;
        public static final int styleable_B = 26;
        public static final int styleable_B0 = 3;
        public static final int styleable_B1 = 25;
        public static final int styleable_B2 = 77;
        public static final int styleable_B3 = 3;
        public static final int styleable_B4 = 15;
        public static final int styleable_B6 = 5;
        public static final int styleable_B7 = 17;
        public static final int styleable_B8 = 42;
        public static final int styleable_B9 = 7;
        public static final int styleable_Ba = 11;
        public static final int styleable_Bb = 14;
        public static final int styleable_Bc = 23;
        public static final int styleable_Bd = 2;
        public static final int styleable_C = 27;
        public static final int styleable_C0 = 4;
        public static final int styleable_C1 = 26;
        public static final int styleable_C2 = 78;
        public static final int styleable_C3 = 4;
        public static final int styleable_C4 = 16;
        /**
         * styleable_C5 is 0 because styleable_B5, just before it in the name sequence, is an array
         * that closes the previous run. C5 to I5 then count 0 to 6 for B5's 7 entries.
         */
        public static final int styleable_C5 = 0;
        public static final int styleable_C7 = 18;
        public static final int styleable_C8 = 43;
        public static final int styleable_C9 = 8;
        public static final int styleable_Ca = 12;
        public static final int styleable_Cb = 15;
        public static final int styleable_Cc = 24;
        public static final int styleable_D = 28;
        public static final int styleable_D0 = 5;
        public static final int styleable_D1 = 27;
        public static final int styleable_D2 = 79;
        public static final int styleable_D3 = 5;
        public static final int styleable_D4 = 17;
        public static final int styleable_D5 = 1;
        /**
         * Opens the run after styleable_C6 (10 entries): styleable_D6 is 0, up to styleable_M6 at
         * 9.
         */
        public static final int styleable_D6 = 0;
        public static final int styleable_D7 = 19;
        public static final int styleable_D8 = 44;
        public static final int styleable_Da = 13;
        public static final int styleable_Db = 16;
        public static final int styleable_Dc = 25;
        /**
         * Opens the last run, after styleable_Cd (3 entries): styleable_Dd is 0, styleable_Ed is 1
         * and styleable_Fd is 2. Fd is the final name in the sequence.
         */
        public static final int styleable_Dd = 0;
        public static final int styleable_E0 = 6;
        public static final int styleable_E1 = 28;
        public static final int styleable_E2 = 80;
        public static final int styleable_E3 = 6;
        public static final int styleable_E4 = 18;
        public static final int styleable_E5 = 2;
        public static final int styleable_E6 = 1;
        public static final int styleable_E7 = 20;
        public static final int styleable_E8 = 45;
        /**
         * Opens the run after styleable_D9 (12 entries): styleable_E9 is 0, through styleable_P9
         * at 11.
         */
        public static final int styleable_E9 = 0;
        public static final int styleable_Ea = 14;
        public static final int styleable_Eb = 17;
        public static final int styleable_Ec = 26;
        public static final int styleable_Ed = 1;
        /**
         * styleable_E holds a single entry, so its run is just styleable_F = 0. styleable_G and
         * styleable_H repeat this pattern.
         */
        public static final int styleable_F = 0;
        public static final int styleable_F1 = 29;
        public static final int styleable_F2 = 81;
        public static final int styleable_F4 = 19;
        public static final int styleable_F5 = 3;
        public static final int styleable_F6 = 2;
        public static final int styleable_F7 = 21;
        public static final int styleable_F8 = 46;
        public static final int styleable_F9 = 1;
        public static final int styleable_Fa = 15;
        public static final int styleable_Fb = 18;
        public static final int styleable_Fc = 27;
        public static final int styleable_Fd = 2;
        /**
         * Opens the run after styleable_F0 (21 entries): styleable_G0 through styleable_Z0 take 0
         * to 19, then styleable_a1 is 20.
         */
        public static final int styleable_G0 = 0;
        public static final int styleable_G1 = 30;
        public static final int styleable_G2 = 82;
        /**
         * Opens the run after styleable_F3 (10 entries): styleable_G3 is 0, through styleable_P3
         * at 9.
         */
        public static final int styleable_G3 = 0;
        public static final int styleable_G4 = 20;
        public static final int styleable_G5 = 4;
        public static final int styleable_G6 = 3;
        public static final int styleable_G7 = 22;
        public static final int styleable_G8 = 47;
        public static final int styleable_G9 = 2;
        public static final int styleable_Ga = 16;
        public static final int styleable_Gb = 19;
        public static final int styleable_Gc = 28;
        public static final int styleable_H = 0;
        public static final int styleable_H0 = 1;
        public static final int styleable_H1 = 31;
        public static final int styleable_H2 = 83;
        public static final int styleable_H3 = 1;
        public static final int styleable_H4 = 21;
        public static final int styleable_H5 = 5;
        public static final int styleable_H6 = 4;
        public static final int styleable_H8 = 48;
        public static final int styleable_H9 = 3;
        public static final int styleable_Hb = 20;
        public static final int styleable_Hc = 29;
        public static final int styleable_I0 = 2;
        public static final int styleable_I1 = 32;
        public static final int styleable_I2 = 84;
        public static final int styleable_I3 = 2;
        public static final int styleable_I4 = 22;
        public static final int styleable_I5 = 6;
        public static final int styleable_I6 = 5;
        public static final int styleable_I7 = 0;
        public static final int styleable_I8 = 49;
        public static final int styleable_I9 = 4;
        public static final int styleable_Ia = 0;
        public static final int styleable_Ib = 21;
        public static final int styleable_Ic = 30;
        /**
         * Opens the run after styleable_I (6 entries): styleable_J is 0, through styleable_O at 5.
         */
        public static final int styleable_J = 0;
        public static final int styleable_J0 = 3;
        public static final int styleable_J1 = 33;
        public static final int styleable_J2 = 85;
        public static final int styleable_J3 = 3;
        public static final int styleable_J4 = 23;
        public static final int styleable_J6 = 6;
        public static final int styleable_J7 = 1;
        public static final int styleable_J8 = 50;
        public static final int styleable_J9 = 5;
        public static final int styleable_Jb = 22;
        public static final int styleable_Jc = 31;
        public static final int styleable_K = 1;
        public static final int styleable_K0 = 4;
        public static final int styleable_K1 = 34;
        public static final int styleable_K2 = 86;
        public static final int styleable_K3 = 4;
        public static final int styleable_K4 = 24;
        public static final int styleable_K5 = 0;
        public static final int styleable_K6 = 7;
        public static final int styleable_K8 = 51;
        public static final int styleable_K9 = 6;
        public static final int styleable_Ka = 0;
        public static final int styleable_Kb = 23;
        public static final int styleable_Kc = 32;
        public static final int styleable_L = 2;
        public static final int styleable_L0 = 5;
        public static final int styleable_L1 = 35;
        public static final int styleable_L2 = 87;
        public static final int styleable_L3 = 5;
        public static final int styleable_L4 = 25;
        public static final int styleable_L5 = 1;
        public static final int styleable_L6 = 8;
        /**
         * Opens the run after styleable_K7, the second-longest array; the run does not end until
         * styleable_N8 at 54.
         */
        public static final int styleable_L7 = 0;
        public static final int styleable_L8 = 52;
        public static final int styleable_L9 = 7;
        public static final int styleable_La = 1;
        public static final int styleable_Lb = 24;
        public static final int styleable_M = 3;
        public static final int styleable_M0 = 6;
        public static final int styleable_M1 = 36;
        public static final int styleable_M2 = 88;
        public static final int styleable_M3 = 6;
        public static final int styleable_M4 = 26;
        public static final int styleable_M6 = 9;
        public static final int styleable_M7 = 1;
        public static final int styleable_M8 = 53;
        public static final int styleable_M9 = 8;
        public static final int styleable_Ma = 2;
        public static final int styleable_Mc = 0;
        public static final int styleable_N = 4;
        public static final int styleable_N0 = 7;
        public static final int styleable_N1 = 37;
        public static final int styleable_N2 = 89;
        public static final int styleable_N3 = 7;
        public static final int styleable_N4 = 27;
        /**
         * Opens the run after styleable_M5 (8 entries): styleable_N5 is 0, through styleable_U5 at
         * 7.
         */
        public static final int styleable_N5 = 0;
        public static final int styleable_N7 = 2;
        public static final int styleable_N8 = 54;
        public static final int styleable_N9 = 9;
        public static final int styleable_Nb = 0;
        public static final int styleable_O = 5;
        public static final int styleable_O0 = 8;
        public static final int styleable_O1 = 38;
        public static final int styleable_O2 = 90;
        public static final int styleable_O3 = 8;
        public static final int styleable_O5 = 1;
        public static final int styleable_O6 = 0;
        public static final int styleable_O7 = 3;
        public static final int styleable_O9 = 10;
        public static final int styleable_Oa = 0;
        public static final int styleable_Ob = 1;
        /**
         * Opens the run after styleable_Nc (30 entries): styleable_Oc through styleable_Zc take 0
         * to 11, then styleable_ad through styleable_rd take 12 to 29.
         */
        public static final int styleable_Oc = 0;
        public static final int styleable_P0 = 9;
        public static final int styleable_P1 = 39;
        public static final int styleable_P2 = 91;
        public static final int styleable_P3 = 9;
        public static final int styleable_P4 = 0;
        public static final int styleable_P5 = 2;
        public static final int styleable_P6 = 1;
        public static final int styleable_P7 = 4;
        public static final int styleable_P8 = 0;
        public static final int styleable_P9 = 11;
        public static final int styleable_Pa = 1;
        public static final int styleable_Pb = 2;
        public static final int styleable_Pc = 1;
        /**
         * Opens the run after styleable_P (2 entries): styleable_Q is 0 and styleable_R is 1.
         */
        public static final int styleable_Q = 0;
        public static final int styleable_Q0 = 10;
        public static final int styleable_Q1 = 40;
        public static final int styleable_Q2 = 92;
        public static final int styleable_Q4 = 1;
        public static final int styleable_Q5 = 3;
        public static final int styleable_Q6 = 2;
        public static final int styleable_Q7 = 5;
        public static final int styleable_Q8 = 1;
        public static final int styleable_Qa = 2;
        public static final int styleable_Qb = 3;
        public static final int styleable_Qc = 2;
        public static final int styleable_R = 1;
        public static final int styleable_R0 = 11;
        public static final int styleable_R1 = 41;
        public static final int styleable_R2 = 93;
        public static final int styleable_R3 = 0;
        public static final int styleable_R4 = 2;
        public static final int styleable_R5 = 4;
        public static final int styleable_R7 = 6;
        public static final int styleable_R8 = 2;
        public static final int styleable_R9 = 0;
        public static final int styleable_Ra = 3;
        public static final int styleable_Rb = 4;
        public static final int styleable_Rc = 3;
        public static final int styleable_S0 = 12;
        public static final int styleable_S1 = 42;
        public static final int styleable_S2 = 94;
        public static final int styleable_S3 = 1;
        public static final int styleable_S4 = 3;
        public static final int styleable_S5 = 5;
        public static final int styleable_S6 = 0;
        public static final int styleable_S7 = 7;
        public static final int styleable_S8 = 3;
        public static final int styleable_S9 = 1;
        public static final int styleable_Sa = 4;
        public static final int styleable_Sb = 5;
        public static final int styleable_Sc = 4;
        /**
         * Opens the run after styleable_S (8 entries): styleable_T through styleable_Z take 0 to
         * 6, then styleable_a0 is 7.
         */
        public static final int styleable_T = 0;
        public static final int styleable_T0 = 13;
        public static final int styleable_T1 = 43;
        public static final int styleable_T2 = 95;
        public static final int styleable_T3 = 2;
        public static final int styleable_T4 = 4;
        public static final int styleable_T5 = 6;
        public static final int styleable_T6 = 1;
        public static final int styleable_T7 = 8;
        public static final int styleable_T8 = 4;
        public static final int styleable_T9 = 2;
        public static final int styleable_Tb = 6;
        public static final int styleable_Tc = 5;
        public static final int styleable_U = 1;
        public static final int styleable_U0 = 14;
        public static final int styleable_U1 = 44;
        public static final int styleable_U2 = 96;
        public static final int styleable_U3 = 3;
        public static final int styleable_U4 = 5;
        public static final int styleable_U5 = 7;
        public static final int styleable_U6 = 2;
        public static final int styleable_U7 = 9;
        public static final int styleable_U8 = 5;
        /**
         * Opens the run after styleable_Ta (14 entries): styleable_Ua through styleable_Za take 0
         * to 5, then styleable_ab through styleable_hb take 6 to 13.
         */
        public static final int styleable_Ua = 0;
        public static final int styleable_Ub = 7;
        public static final int styleable_Uc = 6;
        public static final int styleable_V = 2;
        public static final int styleable_V0 = 15;
        public static final int styleable_V1 = 45;
        public static final int styleable_V2 = 97;
        public static final int styleable_V6 = 3;
        public static final int styleable_V7 = 10;
        public static final int styleable_V9 = 0;
        public static final int styleable_Va = 1;
        public static final int styleable_Vb = 8;
        public static final int styleable_Vc = 7;
        public static final int styleable_W = 3;
        public static final int styleable_W0 = 16;
        public static final int styleable_W1 = 46;
        public static final int styleable_W2 = 98;
        /**
         * The neighbours W3, W4 and W5 are all 0, each opening a different run (after V3, V4 and
         * V5 respectively), so equal values here do not mean related constants.
         */
        public static final int styleable_W3 = 0;
        public static final int styleable_W4 = 0;
        public static final int styleable_W5 = 0;
        public static final int styleable_W6 = 4;
        public static final int styleable_W7 = 11;
        /**
         * Opens the run after styleable_V8 (23 entries): styleable_W8 through styleable_Z8 take 0
         * to 3, then styleable_a9 through styleable_s9 take 4 to 22.
         */
        public static final int styleable_W8 = 0;
        public static final int styleable_Wa = 2;
        public static final int styleable_Wb = 9;
        public static final int styleable_Wc = 8;
        public static final int styleable_X = 4;
        public static final int styleable_X0 = 17;
        public static final int styleable_X1 = 47;
        public static final int styleable_X2 = 99;
        public static final int styleable_X4 = 1;
        public static final int styleable_X5 = 1;
        public static final int styleable_X6 = 5;
        public static final int styleable_X7 = 12;
        public static final int styleable_X8 = 1;
        public static final int styleable_X9 = 0;
        public static final int styleable_Xa = 3;
        public static final int styleable_Xb = 10;
        public static final int styleable_Xc = 9;
        public static final int styleable_Y = 5;
        public static final int styleable_Y0 = 18;
        public static final int styleable_Y1 = 48;
        public static final int styleable_Y2 = 100;
        /**
         * Opens the run after styleable_X3 (13 entries): styleable_Y3 is 0 and styleable_Z3 is 1,
         * then styleable_a4 through styleable_k4 take 2 to 12.
         */
        public static final int styleable_Y3 = 0;
        public static final int styleable_Y4 = 2;
        public static final int styleable_Y5 = 2;
        public static final int styleable_Y6 = 6;
        public static final int styleable_Y7 = 13;
        public static final int styleable_Y8 = 2;
        public static final int styleable_Y9 = 1;
        public static final int styleable_Ya = 4;
        public static final int styleable_Yb = 11;
        public static final int styleable_Yc = 10;
        public static final int styleable_Z = 6;
        public static final int styleable_Z0 = 19;
        public static final int styleable_Z1 = 49;
        public static final int styleable_Z2 = 101;
        public static final int styleable_Z3 = 1;
        public static final int styleable_Z4 = 3;
        public static final int styleable_Z5 = 3;
        public static final int styleable_Z6 = 7;
        public static final int styleable_Z7 = 14;
        public static final int styleable_Z8 = 3;
        public static final int styleable_Za = 5;
        public static final int styleable_Zb = 12;
        public static final int styleable_Zc = 11;
        public static final int styleable_a0 = 7;
        public static final int styleable_a1 = 20;
        public static final int styleable_a2 = 50;
        public static final int styleable_a3 = 102;
        public static final int styleable_a4 = 2;
        public static final int styleable_a5 = 4;
        public static final int styleable_a6 = 4;
        public static final int styleable_a7 = 8;
        public static final int styleable_a8 = 15;
        public static final int styleable_a9 = 4;
        /**
         * The first name with a letter suffix. styleable_aa opens the run after styleable_Z9 (11
         * entries), which counts from styleable_aa at 0 through styleable_ka at 10.
         */
        public static final int styleable_aa = 0;
        public static final int styleable_ab = 6;
        public static final int styleable_ac = 13;
        public static final int styleable_ad = 12;
        /**
         * Opens the first run: styleable_a is the first array, and styleable_b at 0 through
         * styleable_D at 28 follow it.
         */
        public static final int styleable_b = 0;
        public static final int styleable_b2 = 51;
        public static final int styleable_b3 = 103;
        public static final int styleable_b4 = 3;
        public static final int styleable_b5 = 5;
        public static final int styleable_b6 = 5;
        public static final int styleable_b8 = 16;
        public static final int styleable_b9 = 5;
        public static final int styleable_ba = 1;
        public static final int styleable_bb = 7;
        public static final int styleable_bc = 14;
        public static final int styleable_bd = 13;
        public static final int styleable_c = 1;
        /**
         * Opens the run after styleable_b0 (5 entries): styleable_c0 is 0, through styleable_g0 at
         * 4.
         */
        public static final int styleable_c0 = 0;
        /**
         * Opens the run after styleable_b1 (125 entries), which reaches 124 at styleable_w3, the
         * largest int in this class.
         */
        public static final int styleable_c1 = 0;
        public static final int styleable_c2 = 52;
        public static final int styleable_c3 = 104;
        public static final int styleable_c4 = 4;
        public static final int styleable_c5 = 6;
        public static final int styleable_c6 = 6;
        public static final int styleable_c7 = 0;
        public static final int styleable_c8 = 17;
        public static final int styleable_c9 = 6;
        public static final int styleable_ca = 2;
        public static final int styleable_cb = 8;
        public static final int styleable_cc = 15;
        public static final int styleable_cd = 14;
        public static final int styleable_d = 2;
        public static final int styleable_d0 = 1;
        public static final int styleable_d1 = 1;
        public static final int styleable_d2 = 53;
        public static final int styleable_d3 = 105;
        public static final int styleable_d4 = 5;
        public static final int styleable_d5 = 7;
        public static final int styleable_d6 = 7;
        public static final int styleable_d7 = 1;
        public static final int styleable_d8 = 18;
        public static final int styleable_d9 = 7;
        public static final int styleable_da = 3;
        public static final int styleable_db = 9;
        public static final int styleable_dd = 15;
        public static final int styleable_e = 3;
        public static final int styleable_e0 = 2;
        public static final int styleable_e1 = 2;
        public static final int styleable_e2 = 54;
        public static final int styleable_e3 = 106;
        public static final int styleable_e4 = 6;
        public static final int styleable_e5 = 8;
        public static final int styleable_e6 = 8;
        public static final int styleable_e7 = 2;
        public static final int styleable_e8 = 19;
        public static final int styleable_e9 = 8;
        public static final int styleable_ea = 4;
        public static final int styleable_eb = 10;
        /**
         * Opens the run after styleable_dc. The neighbouring styleable_dd is 15 and belongs to the
         * run after styleable_Nc instead.
         */
        public static final int styleable_ec = 0;
        public static final int styleable_ed = 16;
        public static final int styleable_f = 4;
        public static final int styleable_f0 = 3;
        public static final int styleable_f1 = 3;
        public static final int styleable_f2 = 55;
        public static final int styleable_f3 = 107;
        public static final int styleable_f4 = 7;
        public static final int styleable_f5 = 9;
        public static final int styleable_f7 = 3;
        public static final int styleable_f8 = 20;
        public static final int styleable_f9 = 9;
        public static final int styleable_fa = 5;
        public static final int styleable_fb = 11;
        public static final int styleable_fc = 1;
        public static final int styleable_fd = 17;
        public static final int styleable_g = 5;
        public static final int styleable_g0 = 4;
        public static final int styleable_g1 = 4;
        public static final int styleable_g2 = 56;
        public static final int styleable_g3 = 108;
        public static final int styleable_g4 = 8;
        public static final int styleable_g5 = 10;
        /**
         * Opens the run after styleable_f6 (13 entries): styleable_g6 is 0, through styleable_s6
         * at 12.
         */
        public static final int styleable_g6 = 0;
        public static final int styleable_g8 = 21;
        public static final int styleable_g9 = 10;
        public static final int styleable_ga = 6;
        public static final int styleable_gb = 12;
        public static final int styleable_gc = 2;
        public static final int styleable_gd = 18;
        public static final int styleable_h = 6;
        public static final int styleable_h1 = 5;
        public static final int styleable_h2 = 57;
        public static final int styleable_h3 = 109;
        public static final int styleable_h4 = 9;
        public static final int styleable_h5 = 11;
        public static final int styleable_h6 = 1;
        public static final int styleable_h7 = 0;
        public static final int styleable_h8 = 22;
        public static final int styleable_h9 = 11;
        public static final int styleable_ha = 7;
        public static final int styleable_hb = 13;
        public static final int styleable_hc = 3;
        public static final int styleable_hd = 19;
        public static final int styleable_i = 7;
        /**
         * Opens the run after styleable_h0 (2 entries): styleable_i0 is 0 and styleable_j0 is 1.
         */
        public static final int styleable_i0 = 0;
        public static final int styleable_i1 = 6;
        public static final int styleable_i2 = 58;
        public static final int styleable_i3 = 110;
        public static final int styleable_i4 = 10;
        public static final int styleable_i5 = 12;
        public static final int styleable_i6 = 2;
        public static final int styleable_i7 = 1;
        public static final int styleable_i8 = 23;
        public static final int styleable_i9 = 12;
        public static final int styleable_ia = 8;
        public static final int styleable_ic = 4;
        public static final int styleable_id = 20;
        public static final int styleable_j = 8;
        public static final int styleable_j0 = 1;
        public static final int styleable_j1 = 7;
        public static final int styleable_j2 = 59;
        public static final int styleable_j3 = 111;
        public static final int styleable_j4 = 11;
        public static final int styleable_j5 = 13;
        public static final int styleable_j6 = 3;
        public static final int styleable_j8 = 24;
        public static final int styleable_j9 = 13;
        public static final int styleable_ja = 9;
        public static final int styleable_jb = 0;
        public static final int styleable_jc = 5;
        public static final int styleable_jd = 21;
        public static final int styleable_k = 9;
        public static final int styleable_k1 = 8;
        public static final int styleable_k2 = 60;
        public static final int styleable_k3 = 112;
        public static final int styleable_k4 = 12;
        public static final int styleable_k5 = 14;
        public static final int styleable_k6 = 4;
        public static final int styleable_k7 = 0;
        public static final int styleable_k8 = 25;
        public static final int styleable_k9 = 14;
        public static final int styleable_ka = 10;
        public static final int styleable_kb = 1;
        public static final int styleable_kc = 6;
        public static final int styleable_kd = 22;
        public static final int styleable_l = 10;
        public static final int styleable_l0 = 0;
        public static final int styleable_l1 = 9;
        public static final int styleable_l2 = 61;
        public static final int styleable_l3 = 113;
        public static final int styleable_l5 = 15;
        public static final int styleable_l6 = 5;
        public static final int styleable_l7 = 1;
        public static final int styleable_l8 = 26;
        public static final int styleable_l9 = 15;
        public static final int styleable_lb = 2;
        public static final int styleable_lc = 7;
        public static final int styleable_ld = 23;
        public static final int styleable_m = 11;
        public static final int styleable_m0 = 1;
        public static final int styleable_m1 = 10;
        public static final int styleable_m2 = 62;
        public static final int styleable_m3 = 114;
        /**
         * Opens the run after styleable_l4, which ends at styleable_N4 at 27.
         */
        public static final int styleable_m4 = 0;
        public static final int styleable_m6 = 6;
        public static final int styleable_m7 = 2;
        public static final int styleable_m8 = 27;
        public static final int styleable_m9 = 16;
        public static final int styleable_ma = 0;
        public static final int styleable_mc = 8;
        public static final int styleable_md = 24;
        public static final int styleable_n = 12;
        public static final int styleable_n1 = 11;
        public static final int styleable_n2 = 63;
        public static final int styleable_n3 = 115;
        public static final int styleable_n4 = 1;
        public static final int styleable_n5 = 0;
        public static final int styleable_n6 = 7;
        public static final int styleable_n7 = 3;
        public static final int styleable_n8 = 28;
        public static final int styleable_n9 = 17;
        public static final int styleable_nb = 0;
        public static final int styleable_nc = 9;
        public static final int styleable_nd = 25;
        public static final int styleable_o = 13;
        public static final int styleable_o0 = 0;
        public static final int styleable_o1 = 12;
        public static final int styleable_o2 = 64;
        public static final int styleable_o3 = 116;
        public static final int styleable_o4 = 2;
        public static final int styleable_o5 = 1;
        public static final int styleable_o6 = 8;
        public static final int styleable_o7 = 4;
        public static final int styleable_o8 = 29;
        public static final int styleable_o9 = 18;
        public static final int styleable_oa = 0;
        public static final int styleable_ob = 1;
        public static final int styleable_oc = 10;
        public static final int styleable_od = 26;
        public static final int styleable_p = 14;
        public static final int styleable_p0 = 1;
        public static final int styleable_p1 = 13;
        public static final int styleable_p2 = 65;
        public static final int styleable_p3 = 117;
        public static final int styleable_p4 = 3;
        public static final int styleable_p6 = 9;
        public static final int styleable_p7 = 5;
        public static final int styleable_p8 = 30;
        public static final int styleable_p9 = 19;
        public static final int styleable_pb = 2;
        public static final int styleable_pc = 11;
        public static final int styleable_pd = 27;
        public static final int styleable_q = 15;
        public static final int styleable_q0 = 2;
        public static final int styleable_q1 = 14;
        public static final int styleable_q2 = 66;
        public static final int styleable_q3 = 118;
        public static final int styleable_q4 = 4;
        public static final int styleable_q5 = 0;
        public static final int styleable_q6 = 10;
        public static final int styleable_q7 = 6;
        public static final int styleable_q8 = 31;
        public static final int styleable_q9 = 20;
        /**
         * Opens the run after styleable_pa (17 entries), which ends at styleable_Ga at 16.
         */
        public static final int styleable_qa = 0;
        public static final int styleable_qb = 3;
        public static final int styleable_qc = 12;
        public static final int styleable_qd = 28;
        public static final int styleable_r = 16;
        public static final int styleable_r0 = 3;
        public static final int styleable_r1 = 15;
        public static final int styleable_r2 = 67;
        public static final int styleable_r3 = 119;
        public static final int styleable_r4 = 5;
        public static final int styleable_r5 = 1;
        public static final int styleable_r6 = 11;
        public static final int styleable_r7 = 7;
        public static final int styleable_r8 = 32;
        public static final int styleable_r9 = 21;
        public static final int styleable_ra = 1;
        public static final int styleable_rb = 4;
        public static final int styleable_rc = 13;
        public static final int styleable_rd = 29;
        public static final int styleable_s = 17;
        public static final int styleable_s1 = 16;
        public static final int styleable_s2 = 68;
        public static final int styleable_s3 = 120;
        public static final int styleable_s4 = 6;
        public static final int styleable_s5 = 2;
        public static final int styleable_s6 = 12;
        public static final int styleable_s7 = 8;
        public static final int styleable_s8 = 33;
        public static final int styleable_s9 = 22;
        public static final int styleable_sa = 2;
        public static final int styleable_sb = 5;
        public static final int styleable_sc = 14;
        public static final int styleable_t = 18;
        /**
         * Opens the run after styleable_s0 (4 entries): styleable_t0 is 0, through styleable_w0 at
         * 3.
         */
        public static final int styleable_t0 = 0;
        public static final int styleable_t1 = 17;
        public static final int styleable_t2 = 69;
        public static final int styleable_t3 = 121;
        public static final int styleable_t4 = 7;
        public static final int styleable_t7 = 9;
        public static final int styleable_t8 = 34;
        public static final int styleable_ta = 3;
        public static final int styleable_tb = 6;
        public static final int styleable_tc = 15;
        /**
         * Opens the run after styleable_sd (5 entries): styleable_td is 0, through styleable_xd at
         * 4.
         */
        public static final int styleable_td = 0;
        public static final int styleable_u = 19;
        public static final int styleable_u0 = 1;
        public static final int styleable_u1 = 18;
        public static final int styleable_u2 = 70;
        public static final int styleable_u3 = 122;
        public static final int styleable_u4 = 8;
        public static final int styleable_u5 = 0;
        /**
         * Opens the run after the one-entry styleable_t6, so styleable_u6 at 0 is the whole run.
         * styleable_u5 at 0, just above, opens the run after styleable_t5 instead.
         */
        public static final int styleable_u6 = 0;
        public static final int styleable_u7 = 10;
        public static final int styleable_u8 = 35;
        public static final int styleable_u9 = 0;
        public static final int styleable_ua = 4;
        public static final int styleable_ub = 7;
        public static final int styleable_uc = 16;
        public static final int styleable_ud = 1;
        public static final int styleable_v = 20;
        public static final int styleable_v0 = 2;
        public static final int styleable_v1 = 19;
        public static final int styleable_v2 = 71;
        public static final int styleable_v3 = 123;
        public static final int styleable_v4 = 9;
        public static final int styleable_v5 = 1;
        public static final int styleable_v7 = 11;
        public static final int styleable_v8 = 36;
        public static final int styleable_v9 = 1;
        public static final int styleable_va = 5;
        public static final int styleable_vb = 8;
        public static final int styleable_vc = 17;
        public static final int styleable_vd = 2;
        public static final int styleable_w = 21;
        public static final int styleable_w0 = 3;
        public static final int styleable_w1 = 20;
        public static final int styleable_w2 = 72;
        public static final int styleable_w3 = 124;
        public static final int styleable_w4 = 10;
        public static final int styleable_w5 = 2;
        public static final int styleable_w6 = 0;
        public static final int styleable_w7 = 12;
        public static final int styleable_w8 = 37;
        public static final int styleable_w9 = 2;
        public static final int styleable_wa = 6;
        public static final int styleable_wb = 9;
        public static final int styleable_wc = 18;
        public static final int styleable_wd = 3;
        public static final int styleable_x = 22;
        public static final int styleable_x1 = 21;
        public static final int styleable_x2 = 73;
        public static final int styleable_x4 = 11;
        public static final int styleable_x5 = 3;
        public static final int styleable_x6 = 1;
        public static final int styleable_x7 = 13;
        public static final int styleable_x8 = 38;
        public static final int styleable_x9 = 3;
        public static final int styleable_xa = 7;
        public static final int styleable_xb = 10;
        public static final int styleable_xc = 19;
        public static final int styleable_xd = 4;
        public static final int styleable_y = 23;
        /**
         * Opens the run after styleable_x0 (7 entries), which continues with styleable_z0 at 1 and
         * styleable_A0 at 2 through styleable_E0 at 6.
         */
        public static final int styleable_y0 = 0;
        public static final int styleable_y1 = 22;
        public static final int styleable_y2 = 74;
        public static final int styleable_y3 = 0;
        public static final int styleable_y4 = 12;
        public static final int styleable_y6 = 2;
        public static final int styleable_y7 = 14;
        public static final int styleable_y8 = 39;
        public static final int styleable_y9 = 4;
        public static final int styleable_ya = 8;
        public static final int styleable_yb = 11;
        public static final int styleable_yc = 20;
        public static final int styleable_z = 24;
        public static final int styleable_z0 = 1;
        public static final int styleable_z1 = 23;
        public static final int styleable_z2 = 75;
        public static final int styleable_z3 = 1;
        public static final int styleable_z4 = 13;
        public static final int styleable_z5 = 0;
        public static final int styleable_z6 = 3;
        public static final int styleable_z7 = 15;
        public static final int styleable_z8 = 40;
        public static final int styleable_z9 = 5;
        public static final int styleable_za = 9;
        public static final int styleable_zb = 12;
        public static final int styleable_zc = 21;
        /**
         * Opens the run after styleable_yd; styleable_Ad at 1 and styleable_Bd at 2 complete it.
         */
        public static final int styleable_zd = 0;
        /**
         * Unlike the int fields above, these 65 fields are not compile-time constants. Each is a
         * blank final that the static initializer below assigns exactly once, and the compiler
         * rejects the class if one is left unassigned or assigned twice. They are declared in
         * name-sequence order, which is also the order in which the initializer fills them. final
         * fixes only the reference, so every reader shares the same array elements.
         */
        public static final int[] styleable_a;
        public static final int[] styleable_E;
        public static final int[] styleable_G;
        public static final int[] styleable_I;
        public static final int[] styleable_P;
        public static final int[] styleable_S;
        public static final int[] styleable_b0;
        public static final int[] styleable_h0;
        public static final int[] styleable_k0;
        public static final int[] styleable_n0;
        public static final int[] styleable_s0;
        public static final int[] styleable_x0;
        public static final int[] styleable_F0;
        public static final int[] styleable_b1;
        public static final int[] styleable_x3;
        public static final int[] styleable_F3;
        public static final int[] styleable_Q3;
        public static final int[] styleable_V3;
        public static final int[] styleable_X3;
        public static final int[] styleable_l4;
        public static final int[] styleable_O4;
        public static final int[] styleable_V4;
        public static final int[] styleable_m5;
        public static final int[] styleable_p5;
        public static final int[] styleable_t5;
        public static final int[] styleable_y5;
        public static final int[] styleable_B5;
        public static final int[] styleable_J5;
        public static final int[] styleable_M5;
        public static final int[] styleable_V5;
        public static final int[] styleable_f6;
        public static final int[] styleable_t6;
        public static final int[] styleable_v6;
        public static final int[] styleable_C6;
        public static final int[] styleable_N6;
        public static final int[] styleable_R6;
        public static final int[] styleable_b7;
        public static final int[] styleable_g7;
        public static final int[] styleable_j7;
        public static final int[] styleable_H7;
        public static final int[] styleable_K7;
        public static final int[] styleable_O8;
        public static final int[] styleable_V8;
        public static final int[] styleable_t9;
        public static final int[] styleable_D9;
        public static final int[] styleable_Q9;
        public static final int[] styleable_U9;
        public static final int[] styleable_W9;
        public static final int[] styleable_Z9;
        public static final int[] styleable_la;
        public static final int[] styleable_na;
        public static final int[] styleable_pa;
        public static final int[] styleable_Ha;
        public static final int[] styleable_Ja;
        public static final int[] styleable_Na;
        public static final int[] styleable_Ta;
        public static final int[] styleable_ib;
        public static final int[] styleable_mb;
        public static final int[] styleable_Mb;
        public static final int[] styleable_dc;
        public static final int[] styleable_Lc;
        public static final int[] styleable_Nc;
        public static final int[] styleable_sd;
        public static final int[] styleable_yd;
        public static final int[] styleable_Cd;

        private StyleableIds() { }

        static {
            // This static initializer runs once, when StyleableIds is first initialized, for
            // example on the first read of any array field. Reading only its int constants does
            // not start it, because those are constant variables. Every array below is in strictly
            // ascending order, so any 0x0101 values come before the 0x7f04 ones. styleable_a gets
            // 29 entries, each equal to a DimenIds constant: it starts with dimen_Z (0x7f04003f),
            // dimen_a0 and dimen_b0, and ends with dimen_b8 and dimen_l8.
            styleable_a = new int[] {
                0x7f04003f, 0x7f040040, 0x7f040041, 0x7f0400ec,
                0x7f0400ed, 0x7f0400ee, 0x7f0400ef, 0x7f0400f0,
                0x7f0400f1, 0x7f040101, 0x7f040110, 0x7f040111,
                0x7f040138, 0x7f040175, 0x7f04017a, 0x7f040180,
                0x7f040181, 0x7f040183, 0x7f04018f, 0x7f0401a5,
                0x7f040219, 0x7f040245, 0x7f040258, 0x7f04025f,
                0x7f040260, 0x7f0402a9, 0x7f0402ac, 0x7f0402fa,
                0x7f040304
            };
            // A single entry, 0x010100b3. No constant in this file equals it, and the same value
            // opens styleable_B5 and styleable_b7.
            styleable_E = new int[] {
                0x010100b3
            };
            // A single entry, 0x0101013f, which also opens styleable_X3.
            styleable_G = new int[] {
                0x0101013f
            };
            // Six entries, each a DimenIds value: dimen_Z, dimen_a0, dimen_A1, dimen_P3, dimen_K6
            // and dimen_l8. Five of the six also appear in styleable_a; only dimen_A1 (0x7f0400bf)
            // does not.
            styleable_I = new int[] {
                0x7f04003f, 0x7f040040, 0x7f0400bf, 0x7f040175,
                0x7f0402ac, 0x7f040304
            };
            // Two entries: dimen_e3 (0x7f040140) and dimen_l4 (0x7f040190).
            styleable_P = new int[] {
                0x7f040140, 0x7f040190
            };
            // Eight entries. The first is 0x010100f2, which matches no constant here; then come
            // dimen_L0, dimen_M0, dimen_Y4, dimen_Z4, dimen_r5, dimen_m6 and dimen_n6. 0x010100f2
            // also appears in styleable_ib and styleable_Cd.
            styleable_S = new int[] {
                0x010100f2, 0x7f04008a, 0x7f04008b, 0x7f04020e,
                0x7f04020f, 0x7f040242, 0x7f04028c, 0x7f04028e
            };
            // Three 0x0101 values, then dimen_a3 (0x7f040138) and dimen_f3 (0x7f040141). The first
            // value, 0x010100d4, also opens styleable_D9 and styleable_yd.
            styleable_b0 = new int[] {
                0x010100d4, 0x0101048f, 0x01010540, 0x7f040138,
                0x7f040141
            };
            // dimen_z6 and dimen_A6, which are neighbours in value (0x7f04029d and 0x7f04029e)
            // though far apart in the source listing.
            styleable_h0 = new int[] {
                0x7f04029d, 0x7f04029e
            };
            // dimen_T4 and dimen_U4, the consecutive values 0x7f040204 and 0x7f040205.
            styleable_k0 = new int[] {
                0x7f040204, 0x7f040205
            };
            // 0x01010119, then dimen_w6, dimen_Z7 and dimen_a8; the last two are adjacent, at
            // 0x7f0402f8 and 0x7f0402f9.
            styleable_n0 = new int[] {
                0x01010119, 0x7f040299, 0x7f0402f8, 0x7f0402f9
            };
            // 0x01010142, then the consecutive dimen_W7, dimen_X7 and dimen_Y7 (0x7f0402f5 to
            // 0x7f0402f7). styleable_Ta also contains 0x01010142.
            styleable_s0 = new int[] {
                0x01010142, 0x7f0402f5, 0x7f0402f6, 0x7f0402f7
            };
            // All seven entries are 0x0101 values, so none of them matches a constant in this
            // file. 0x01010034 also opens styleable_F0 and styleable_l4.
            styleable_x0 = new int[] {
                0x01010034, 0x0101016d, 0x0101016e, 0x0101016f,
                0x01010170, 0x01010392, 0x01010393
            };
            // 21 entries, and not every 0x7f04 entry here is a DimenIds constant. 0x7f040115 to
            // 0x7f040118, 0x7f04011a to 0x7f04011d, 0x7f040156, 0x7f0401b6, 0x7f040208 and
            // 0x7f0402e9 match none. dimen_U to dimen_Y, dimen_B3, dimen_J3 and dimen_q7 do match.
            styleable_F0 = new int[] {
                0x01010034, 0x7f040037, 0x7f040038, 0x7f040039,
                0x7f04003a, 0x7f04003b, 0x7f040115, 0x7f040116,
                0x7f040117, 0x7f040118, 0x7f04011a, 0x7f04011b,
                0x7f04011c, 0x7f04011d, 0x7f040156, 0x7f04015f,
                0x7f040167, 0x7f0401b6, 0x7f040208, 0x7f0402cf,
                0x7f0402e9
            };
            // The longest array, with 125 entries: two 0x0101 values, then 123 values in the
            // 0x7f04 range from dimen_a (0x7f040001) to dimen_I8 (0x7f040326). It lists dimen_a to
            // dimen_m, skips dimen_n, and ends with the ten consecutive values dimen_z8 to
            // dimen_I8.
            styleable_b1 = new int[] {
                0x01010057, 0x010100ae, 0x7f040001, 0x7f040002,
                0x7f040003, 0x7f040004, 0x7f040005, 0x7f040006,
                0x7f040007, 0x7f040008, 0x7f040009, 0x7f04000a,
                0x7f04000b, 0x7f04000c, 0x7f04000d, 0x7f04000f,
                0x7f040010, 0x7f040011, 0x7f040012, 0x7f040013,
                0x7f040014, 0x7f040015, 0x7f040016, 0x7f040017,
                0x7f040018, 0x7f040019, 0x7f04001a, 0x7f04001b,
                0x7f04001c, 0x7f04001d, 0x7f04001e, 0x7f04001f,
                0x7f040022, 0x7f04002b, 0x7f04002c, 0x7f04002d,
                0x7f04002e, 0x7f040036, 0x7f04006d, 0x7f040083,
                0x7f040084, 0x7f040085, 0x7f040086, 0x7f040087,
                0x7f04008c, 0x7f04008d, 0x7f040099, 0x7f04009d,
                0x7f0400c5, 0x7f0400c6, 0x7f0400c7, 0x7f0400c8,
                0x7f0400c9, 0x7f0400ca, 0x7f0400cb, 0x7f0400cc,
                0x7f0400d7, 0x7f0400e6, 0x7f0400f8, 0x7f04010b,
                0x7f04010c, 0x7f04010d, 0x7f040112, 0x7f040114,
                0x7f04011f, 0x7f040120, 0x7f040135, 0x7f040136,
                0x7f040137, 0x7f040180, 0x7f04018e, 0x7f04020a,
                0x7f04020b, 0x7f04020c, 0x7f04020d, 0x7f040210,
                0x7f040211, 0x7f040212, 0x7f040213, 0x7f040214,
                0x7f040215, 0x7f040216, 0x7f040217, 0x7f040218,
                0x7f04024e, 0x7f04024f, 0x7f040250, 0x7f040257,
                0x7f040259, 0x7f040264, 0x7f040265, 0x7f040266,
                0x7f040267, 0x7f04027c, 0x7f04027d, 0x7f04027e,
                0x7f04027f, 0x7f040296, 0x7f040297, 0x7f0402b0,
                0x7f0402da, 0x7f0402db, 0x7f0402dc, 0x7f0402dd,
                0x7f0402df, 0x7f0402e0, 0x7f0402e1, 0x7f0402e2,
                0x7f0402e5, 0x7f0402e6, 0x7f040308, 0x7f040309,
                0x7f04030a, 0x7f04030b, 0x7f040316, 0x7f04031d,
                0x7f04031e, 0x7f04031f, 0x7f040320, 0x7f040321,
                0x7f040322, 0x7f040323, 0x7f040324, 0x7f040325,
                0x7f040326
            };
            // dimen_c0, then dimen_n3 to dimen_r3 (the consecutive values 0x7f040149 to
            // 0x7f04014d), then dimen_V3.
            styleable_x3 = new int[] {
                0x7f040042, 0x7f040149, 0x7f04014a, 0x7f04014b,
                0x7f04014c, 0x7f04014d, 0x7f04017b
            };
            // Ten DimenIds values from dimen_a3 to dimen_q5. Its dimen_o4, dimen_t4, dimen_y4 and
            // dimen_q5 recur in styleable_D9, and dimen_a3 also appears in styleable_a,
            // styleable_b0, styleable_f6, styleable_D9 and styleable_Ja.
            styleable_F3 = new int[] {
                0x7f040138, 0x7f04019e, 0x7f0401a0, 0x7f0401a2,
                0x7f0401a3, 0x7f0401a7, 0x7f0401a8, 0x7f0401a9,
                0x7f0401b5, 0x7f04023e
            };
            // dimen_g0, dimen_h0, dimen_j0 and dimen_k0. dimen_i0 (0x7f040064), which falls
            // between them, is instead the sole entry of styleable_na.
            styleable_Q3 = new int[] {
                0x7f040062, 0x7f040063, 0x7f040065, 0x7f040066
            };
            // One entry, dimen_O (0x7f04002f).
            styleable_V3 = new int[] {
                0x7f04002f
            };
            // Two 0x0101 values, then two unbroken stretches: dimen_R0 to dimen_W0 (0x7f040091 to
            // 0x7f040096) and dimen_w2 to dimen_A2 (0x7f0400f2 to 0x7f0400f6).
            styleable_X3 = new int[] {
                0x0101013f, 0x01010140, 0x7f040091, 0x7f040092,
                0x7f040093, 0x7f040094, 0x7f040095, 0x7f040096,
                0x7f0400f2, 0x7f0400f3, 0x7f0400f4, 0x7f0400f5,
                0x7f0400f6
            };
            // 28 entries: 0x01010034 and 0x010101e5, then 26 values from dimen_a1 (0x7f04009b) up
            // to dimen_Q7 (0x7f0402ea). Most of these sit in the dimen_a1 to dimen_z1 band, which
            // the array covers with a few skips, such as dimen_c1.
            styleable_l4 = new int[] {
                0x01010034, 0x010101e5, 0x7f04009b, 0x7f04009c,
                0x7f04009e, 0x7f04009f, 0x7f0400a0, 0x7f0400a2,
                0x7f0400a3, 0x7f0400a4, 0x7f0400a5, 0x7f0400aa,
                0x7f0400ab, 0x7f0400ac, 0x7f0400ae, 0x7f0400b9,
                0x7f0400ba, 0x7f0400bb, 0x7f0400bc, 0x7f0400bd,
                0x7f0400be, 0x7f040179, 0x7f040184, 0x7f040186,
                0x7f040270, 0x7f040289, 0x7f0402e7, 0x7f0402ea
            };
            // dimen_Z0, dimen_l1 to dimen_n1, dimen_o6 and dimen_p6.
            styleable_O4 = new int[] {
                0x7f04009a, 0x7f0400a6, 0x7f0400a7, 0x7f0400a8,
                0x7f04028f, 0x7f040290
            };
            // Sixteen DimenIds values, with dimen_g3 to dimen_m3 (0x7f040142 to 0x7f040148) as one
            // unbroken stretch. Its dimen_b8 also appears in styleable_a and styleable_Nc.
            styleable_V4 = new int[] {
                0x7f0400c2, 0x7f0400c3, 0x7f0400f7, 0x7f040142,
                0x7f040143, 0x7f040144, 0x7f040145, 0x7f040146,
                0x7f040147, 0x7f040148, 0x7f040277, 0x7f040279,
                0x7f0402a0, 0x7f0402fa, 0x7f0402fb, 0x7f040307
            };
            // dimen_G4 and dimen_H4 (0x7f0401bd and 0x7f0401be).
            styleable_m5 = new int[] {
                0x7f0401bd, 0x7f0401be
            };
            styleable_p5 = new int[] {
                0x010101a5, 0x0101031f, 0x7f040030
            };
            styleable_t5 = new int[] {
                0x01010107, 0x7f040088, 0x7f04008e, 0x7f04008f
            };
            styleable_y5 = new int[] {
                0x7f0401ac, 0x7f04029f
            };
            styleable_B5 = new int[] {
                0x010100b3, 0x7f0401b9, 0x7f0401ba, 0x7f0401bc,
                0x7f0401e8, 0x7f0401f5, 0x7f0401f6
            };
            styleable_J5 = new int[] {
                0x7f040070, 0x7f040071
            };
            styleable_M5 = new int[] {
                0x7f040034, 0x7f040035, 0x7f040045, 0x7f0400c4,
                0x7f040119, 0x7f040171, 0x7f040295, 0x7f0402f1
            };
            styleable_V5 = new int[] {
                0x7f0401eb, 0x7f0401ec, 0x7f0401ed, 0x7f0401fe,
                0x7f0401ff, 0x7f040200, 0x7f040201, 0x7f040203,
                0x7f040207
            };
            styleable_f6 = new int[] {
                0x7f040042, 0x7f040043, 0x7f04006c, 0x7f040138,
                0x7f04014e, 0x7f04014f, 0x7f040179, 0x7f040182,
                0x7f040239, 0x7f04025c, 0x7f040270, 0x7f040289,
                0x7f040315
            };
            styleable_t6 = new int[] {
                0x7f040061
            };
            styleable_v6 = new int[] {
                0x7f040160, 0x7f040161, 0x7f040162, 0x7f040163,
                0x7f040164, 0x7f040165
            };
            styleable_C6 = new int[] {
                0x01010532, 0x01010533, 0x0101053f, 0x0101056f,
                0x01010570, 0x7f04015e, 0x7f040166, 0x7f040167,
                0x7f040168, 0x7f040314
            };
            styleable_N6 = new int[] {
                0x01010109, 0x01010200, 0x7f040169
            };
            styleable_R6 = new int[] {
                0x010100af, 0x010100c4, 0x01010126, 0x01010127,
                0x01010128, 0x7f040111, 0x7f040113, 0x7f04023d,
                0x7f040287
            };
            styleable_b7 = new int[] {
                0x010100b3, 0x010100f4, 0x010100f5, 0x01010181
            };
            styleable_g7 = new int[] {
                0x010102ac, 0x010102ad
            };
            styleable_j7 = new int[] {
                0x010100d5, 0x010100d6, 0x010100d7, 0x010100d8,
                0x010100d9, 0x010101b7, 0x010101b8, 0x010101b9,
                0x010101ba, 0x010103b3, 0x010103b4, 0x7f040023,
                0x7f040024, 0x7f040042, 0x7f040043, 0x7f0400fa,
                0x7f040183, 0x7f040185, 0x7f040187, 0x7f040188,
                0x7f040270, 0x7f0402a3, 0x7f0402a4
            };
            styleable_H7 = new int[] {
                0x7f0402a3, 0x7f0402a4
            };
            styleable_K7 = new int[] {
                0x7f040070, 0x7f040071, 0x7f0400a1, 0x7f0400a9,
                0x7f0400ad, 0x7f0400c5, 0x7f0400c6, 0x7f0400cc,
                0x7f0400cd, 0x7f0400ce, 0x7f0400cf, 0x7f0400d0,
                0x7f0400d1, 0x7f0400d2, 0x7f0400d3, 0x7f0400d4,
                0x7f0400d5, 0x7f0400d6, 0x7f0400d7, 0x7f0400d8,
                0x7f0400d9, 0x7f0400da, 0x7f0400db, 0x7f0400dc,
                0x7f0400dd, 0x7f0400de, 0x7f0400df, 0x7f0400e0,
                0x7f0400e1, 0x7f0400e2, 0x7f0400e3, 0x7f0400e4,
                0x7f0400e5, 0x7f04015d, 0x7f040234, 0x7f040235,
                0x7f040236, 0x7f040246, 0x7f040278, 0x7f040293,
                0x7f0402c8, 0x7f0402d0, 0x7f0402d1, 0x7f0402d2,
                0x7f0402d3, 0x7f0402d4, 0x7f0402d5, 0x7f0402d6,
                0x7f0402d7, 0x7f0402d8, 0x7f0402d9, 0x7f0402de,
                0x7f0402e3, 0x7f0402e4, 0x7f0402e8
            };
            styleable_O8 = new int[] {
                0x0101000e, 0x010100d0, 0x01010194, 0x010101de,
                0x010101df, 0x010101e0
            };
            styleable_V8 = new int[] {
                0x01010002, 0x0101000e, 0x010100d0, 0x01010106,
                0x01010194, 0x010101de, 0x010101df, 0x010101e1,
                0x010101e2, 0x010101e3, 0x010101e4, 0x010101e5,
                0x0101026f, 0x7f04000e, 0x7f040020, 0x7f040021,
                0x7f040031, 0x7f0400eb, 0x7f040187, 0x7f040188,
                0x7f040247, 0x7f040285, 0x7f04030c
            };
            styleable_t9 = new int[] {
                0x010100ae, 0x0101012c, 0x0101012d, 0x0101012e,
                0x0101012f, 0x01010130, 0x01010131, 0x7f04025b,
                0x7f0402a7
            };
            styleable_D9 = new int[] {
                0x010100d4, 0x010100dd, 0x0101011f, 0x7f040138,
                0x7f040174, 0x7f04019e, 0x7f04019f, 0x7f0401a1,
                0x7f0401a3, 0x7f0401a6, 0x7f0401a9, 0x7f04023e
            };
            styleable_Q9 = new int[] {
                0x01010176, 0x010102c9, 0x7f040248
            };
            styleable_U9 = new int[] {
                0x7f04029c
            };
            styleable_W9 = new int[] {
                0x7f040249, 0x7f04024c
            };
            styleable_Z9 = new int[] {
                0x010100c4, 0x010100f1, 0x7f040151, 0x7f040152,
                0x7f040153, 0x7f040154, 0x7f040155, 0x7f0401b8,
                0x7f04026b, 0x7f040294, 0x7f04029a
            };
            styleable_la = new int[] {
                0x7f040191
            };
            styleable_na = new int[] {
                0x7f040064
            };
            styleable_pa = new int[] {
                0x010100da, 0x0101011f, 0x01010220, 0x01010264,
                0x7f0400b9, 0x7f0400e7, 0x7f040109, 0x7f040173,
                0x7f04018d, 0x7f0401b7, 0x7f040262, 0x7f040263,
                0x7f04027a, 0x7f04027b, 0x7f0402a8, 0x7f0402ad,
                0x7f040318
            };
            styleable_Ha = new int[] {
                0x7f040293
            };
            styleable_Ja = new int[] {
                0x0101011f, 0x7f040138, 0x7f040237
            };
            styleable_Na = new int[] {
                0x010100b2, 0x01010176, 0x0101017b, 0x01010262,
                0x7f040258
            };
            styleable_Ta = new int[] {
                0x01010124, 0x01010125, 0x01010142, 0x7f04028a,
                0x7f040298, 0x7f0402ae, 0x7f0402af, 0x7f0402b1,
                0x7f0402f2, 0x7f0402f3, 0x7f0402f4, 0x7f04030e,
                0x7f04030f, 0x7f040310
            };
            styleable_ib = new int[] {
                0x01010002, 0x010100f2, 0x0101014f
            };
            styleable_mb = new int[] {
                0x7f0402b2, 0x7f0402b3, 0x7f0402b4, 0x7f0402b5,
                0x7f0402b6, 0x7f0402b7, 0x7f0402b8, 0x7f0402b9,
                0x7f0402ba, 0x7f0402bb, 0x7f0402bc, 0x7f0402bd,
                0x7f0402be, 0x7f0402bf, 0x7f0402c0, 0x7f0402c1,
                0x7f0402c2, 0x7f0402c3, 0x7f0402c4, 0x7f0402c5,
                0x7f0402c6, 0x7f0402c7, 0x7f0402c9, 0x7f0402ca,
                0x7f0402cb
            };
            styleable_Mb = new int[] {
                0x01010095, 0x01010096, 0x01010097, 0x01010098,
                0x0101009a, 0x0101009b, 0x01010161, 0x01010162,
                0x01010163, 0x01010164, 0x010103ac, 0x01010585,
                0x7f04015f, 0x7f040167, 0x7f0402cf, 0x7f0402e9
            };
            styleable_dc = new int[] {
                0x0101009a, 0x01010150, 0x7f040075, 0x7f040076,
                0x7f040077, 0x7f040078, 0x7f040079, 0x7f04007a,
                0x7f04007b, 0x7f04007c, 0x7f04007d, 0x7f04007e,
                0x7f04007f, 0x7f040080, 0x7f040081, 0x7f040082,
                0x7f0400fb, 0x7f0400fc, 0x7f0400fd, 0x7f0400fe,
                0x7f04013b, 0x7f04013c, 0x7f040176, 0x7f040177,
                0x7f040178, 0x7f04017d, 0x7f04017e, 0x7f04017f,
                0x7f040251, 0x7f040252, 0x7f040253, 0x7f040254,
                0x7f040255
            };
            styleable_Lc = new int[] {
                0x7f04013a
            };
            styleable_Nc = new int[] {
                0x010100af, 0x01010140, 0x7f040089, 0x7f0400c0,
                0x7f0400c1, 0x7f0400ec, 0x7f0400ed, 0x7f0400ee,
                0x7f0400ef, 0x7f0400f0, 0x7f0400f1, 0x7f040219,
                0x7f04021a, 0x7f040238, 0x7f04023e, 0x7f040243,
                0x7f040244, 0x7f040258, 0x7f0402a9, 0x7f0402aa,
                0x7f0402ab, 0x7f0402fa, 0x7f0402fc, 0x7f0402fd,
                0x7f0402fe, 0x7f0402ff, 0x7f040300, 0x7f040301,
                0x7f040302, 0x7f040303
            };
            styleable_sd = new int[] {
                0x01010000, 0x010100da, 0x7f04024a, 0x7f04024b,
                0x7f0402f0
            };
            styleable_yd = new int[] {
                0x010100d4, 0x7f040042, 0x7f040043
            };
            styleable_Cd = new int[] {
                0x010100d0, 0x010100f2, 0x010100f3
            };
        }
    }
}
