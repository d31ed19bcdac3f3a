/*
 * Holds a fixed table of 48 versions, built once in the static initializer. Each entry pairs a
 * version number with dimension and alignmentDimension values, two per-block values and an
 * ecBlocks descriptor. The constructor derives totalCodewords from the descriptor as each entry is
 * created, so reading an entry from VERSIONS needs no further work. toString reports only the
 * version number.
 */
package app.qrcode.version;

import E2.h_2;

import K2.g_2;

public final class Version {
   /**
    * Indexed from zero, so VERSIONS[i] has versionNumber i + 1 for every i from 0 to 47.
    */
   public static final Version[] VERSIONS;
   public final int alignmentDimension;
   public final int versionNumber;
   public final int ecCodewordsPerBlockA;
   public final int ecCodewordsPerBlockB;
   /**
    * The sum over the blocks in ecBlocks.N of (ecBlocks.M + c) * b, fixed at construction.
    */
   public final int totalCodewords;
   public final g_2 ecBlocks;
   public final int dimension;

   static {
      Version[] versions = new Version[48];
      // In the first 24 entries, dimension equals alignmentDimension and the two per-block values
      // match; in entries 25 to 48, dimension is always smaller than alignmentDimension.
      versions[0] = new Version(1, 10, 10, 8, 8, new g_2(5, new h_2(1, 3, 5)));
      versions[1] = new Version(2, 12, 12, 10, 10, new g_2(7, new h_2(1, 5, 5)));
      versions[2] = new Version(3, 14, 14, 12, 12, new g_2(10, new h_2(1, 8, 5)));
      versions[3] = new Version(4, 16, 16, 14, 14, new g_2(12, new h_2(1, 12, 5)));
      versions[4] = new Version(5, 18, 18, 16, 16, new g_2(14, new h_2(1, 18, 5)));
      versions[5] = new Version(6, 20, 20, 18, 18, new g_2(18, new h_2(1, 22, 5)));
      versions[6] = new Version(7, 22, 22, 20, 20, new g_2(20, new h_2(1, 30, 5)));
      versions[7] = new Version(8, 24, 24, 22, 22, new g_2(24, new h_2(1, 36, 5)));
      versions[8] = new Version(9, 26, 26, 24, 24, new g_2(28, new h_2(1, 44, 5)));
      versions[9] = new Version(10, 32, 32, 14, 14, new g_2(36, new h_2(1, 62, 5)));
      versions[10] = new Version(11, 36, 36, 16, 16, new g_2(42, new h_2(1, 86, 5)));
      versions[11] = new Version(12, 40, 40, 18, 18, new g_2(48, new h_2(1, 114, 5)));
      versions[12] = new Version(13, 44, 44, 20, 20, new g_2(56, new h_2(1, 144, 5)));
      versions[13] = new Version(14, 48, 48, 22, 22, new g_2(68, new h_2(1, 174, 5)));
      versions[14] = new Version(15, 52, 52, 24, 24, new g_2(42, new h_2(2, 102, 5)));
      versions[15] = new Version(16, 64, 64, 14, 14, new g_2(56, new h_2(2, 140, 5)));
      versions[16] = new Version(17, 72, 72, 16, 16, new g_2(36, new h_2(4, 92, 5)));
      versions[17] = new Version(18, 80, 80, 18, 18, new g_2(48, new h_2(4, 114, 5)));
      versions[18] = new Version(19, 88, 88, 20, 20, new g_2(56, new h_2(4, 144, 5)));
      versions[19] = new Version(20, 96, 96, 22, 22, new g_2(68, new h_2(4, 174, 5)));
      versions[20] = new Version(21, 104, 104, 24, 24, new g_2(56, new h_2(6, 136, 5)));
      versions[21] = new Version(22, 120, 120, 18, 18, new g_2(68, new h_2(6, 175, 5)));
      versions[22] = new Version(23, 132, 132, 20, 20, new g_2(62, new h_2(8, 163, 5)));
      // The only entry built with the g_2 constructor that takes two h_2 values instead of a
      // number and one h_2.
      versions[23] = new Version(24, 144, 144, 22, 22, new g_2(new h_2(8, 156, 5), new h_2(2, 155, 5)));
      versions[24] = new Version(25, 8, 18, 6, 16, new g_2(7, new h_2(1, 5, 5)));
      versions[25] = new Version(26, 8, 32, 6, 14, new g_2(11, new h_2(1, 10, 5)));
      versions[26] = new Version(27, 12, 26, 10, 24, new g_2(14, new h_2(1, 16, 5)));
      versions[27] = new Version(28, 12, 36, 10, 16, new g_2(18, new h_2(1, 22, 5)));
      versions[28] = new Version(29, 16, 36, 14, 16, new g_2(24, new h_2(1, 32, 5)));
      versions[29] = new Version(30, 16, 48, 14, 22, new g_2(28, new h_2(1, 49, 5)));
      versions[30] = new Version(31, 8, 48, 6, 22, new g_2(15, new h_2(1, 18, 5)));
      versions[31] = new Version(32, 8, 64, 6, 14, new g_2(18, new h_2(1, 24, 5)));
      versions[32] = new Version(33, 8, 80, 6, 18, new g_2(22, new h_2(1, 32, 5)));
      versions[33] = new Version(34, 8, 96, 6, 22, new g_2(28, new h_2(1, 38, 5)));
      versions[34] = new Version(35, 8, 120, 6, 18, new g_2(32, new h_2(1, 49, 5)));
      versions[35] = new Version(36, 8, 144, 6, 22, new g_2(36, new h_2(1, 63, 5)));
      versions[36] = new Version(37, 12, 64, 10, 14, new g_2(27, new h_2(1, 43, 5)));
      versions[37] = new Version(38, 12, 88, 10, 20, new g_2(36, new h_2(1, 64, 5)));
      versions[38] = new Version(39, 16, 64, 14, 14, new g_2(36, new h_2(1, 62, 5)));
      versions[39] = new Version(40, 20, 36, 18, 16, new g_2(28, new h_2(1, 44, 5)));
      versions[40] = new Version(41, 20, 44, 18, 20, new g_2(34, new h_2(1, 56, 5)));
      versions[41] = new Version(42, 20, 64, 18, 14, new g_2(42, new h_2(1, 84, 5)));
      versions[42] = new Version(43, 22, 48, 20, 22, new g_2(38, new h_2(1, 72, 5)));
      versions[43] = new Version(44, 24, 48, 22, 22, new g_2(41, new h_2(1, 80, 5)));
      versions[44] = new Version(45, 24, 64, 22, 14, new g_2(46, new h_2(1, 108, 5)));
      versions[45] = new Version(46, 26, 40, 24, 18, new g_2(38, new h_2(1, 70, 5)));
      versions[46] = new Version(47, 26, 48, 24, 22, new g_2(42, new h_2(1, 90, 5)));
      versions[47] = new Version(48, 26, 64, 24, 14, new g_2(50, new h_2(1, 118, 5)));
      VERSIONS = versions;
   }

   public Version(int versionNumber, int dimension, int alignmentDimension, int ecCodewordsPerBlockA, int ecCodewordsPerBlockB, g_2 ecBlocks) {
      this.versionNumber = versionNumber;
      this.dimension = dimension;
      this.alignmentDimension = alignmentDimension;
      this.ecCodewordsPerBlockA = ecCodewordsPerBlockA;
      this.ecCodewordsPerBlockB = ecCodewordsPerBlockB;
      this.ecBlocks = ecBlocks;
      // Casts the descriptor's N to an h_2 array; the cast fails if N holds anything else.
      h_2[] blocks = (h_2[]) ecBlocks.N;
      int total = 0;
      int length = blocks.length;

      int index;
      for(index = 0; index < length; ++index) {
         h_2 block = blocks[index];
         // Each block adds (M + c) * b. For instance, M = 5 with one block where c = 3 and b = 1
         // gives 8, and a second block with c = 4 and b = 2 would add 18.
         total += (ecBlocks.M + block.c) * block.b;
      }

      this.totalCodewords = total;
   }

   @Override
   public final String toString() {
      // Just the number, so version 12 prints as 12.
      return String.valueOf(this.versionNumber);
   }
}
