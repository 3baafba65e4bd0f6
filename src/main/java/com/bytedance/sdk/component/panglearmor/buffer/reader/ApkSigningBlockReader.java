/*
 * Locates the APK Signing Block in a ZIP-format APK. readSigningBlockHeader finds the End of
 * Central Directory (EOCD) record and returns its offset, together with the central directory
 * offset, size and entry count, as an ApkSectionInfo. readSection takes that info and checks that
 * the central directory ends exactly at the EOCD. It then reads the block's 24-byte footer
 * directly before the central directory and returns a Section covering the whole block along with
 * its file offset. Both methods throw on any inconsistency instead of returning partial results.
 */
package com.bytedance.sdk.component.panglearmor.buffer.reader;

import android.util.Pair;

import com.bytedance.sdk.component.panglearmor.apkinfo.DataSource;
import com.bytedance.sdk.component.panglearmor.apk.signing.common.ApkFormatException;
import com.bytedance.sdk.component.panglearmor.apk.signing.common.ApkSectionInfo;
import com.bytedance.sdk.component.panglearmor.apk.signing.util.zip.ZipUtils;
import com.common.decrypt_string;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ApkSigningBlockReader {

    public static ApkSectionInfo readSigningBlockHeader(DataSource apkDataSource) throws IOException, ApkFormatException {
        Pair<ByteBuffer, Long> eocdAndOffsetInFile = ZipUtils.findEndOfCentralDirectory(apkDataSource);
        // Without an EOCD record the data is not a usable ZIP archive, so parsing stops here.
        if (eocdAndOffsetInFile == null) {
            throw new ApkFormatException(decrypt_string.decrypt(new int[]{1166, 212, 199,
                    222, 174, 203, 224, 234, 174, 225, 232, 174, 205, 235, 224, 250, 252, 239, 226, 174, 202, 231, 252,
                    235, 237, 250, 225, 252, 247, 174, 252, 235, 237, 225, 252, 234, 174, 224, 225, 250, 174, 232, 225,
                    251, 224, 234}));
        }
        ByteBuffer eocd = eocdAndOffsetInFile.first;
        long eocdOffsetInFile = eocdAndOffsetInFile.second;
        // ZIP header fields are little-endian, and the order must be set before the ZipUtils
        // getters below read the buffer.
        eocd.order(ByteOrder.LITTLE_ENDIAN);
        long centralDirStartOffset = ZipUtils.getCentralDirectoryOffset(eocd);
        // The central directory must begin at or before the EOCD record.
        if (centralDirStartOffset > eocdOffsetInFile) {
            throw new ApkFormatException(decrypt_string.decrypt(new int[]{46396, 102, 117,
                    108, 28, 127, 89, 82, 72, 78, 93, 80, 28, 120, 85, 78, 89, 95, 72, 83, 78, 69, 28, 79, 72, 93, 78,
                    72, 28, 83, 90, 90, 79, 89, 72, 28, 83, 73, 72, 28, 83, 90, 28, 78, 93, 82, 91, 89, 6, 28}) + centralDirStartOffset
                    + decrypt_string.decrypt(new int[]{27781, 171, 165, 223, 204, 213, 165, 192, 235, 225, 165, 234,
                    227, 165, 198, 224, 235, 241, 247, 228, 233, 165, 193, 236, 247, 224, 230, 241, 234, 247, 252, 165,
                    234, 227, 227, 246, 224, 241, 191, 165}) + eocdOffsetInFile);
        }
        // The signing block ends where the central directory starts, so the central directory
        // offset is kept under this name; the second value read is the central directory size.
        long sigingBlockEndOffet = centralDirStartOffset;
        long sigingBlockStartOffset = ZipUtils.getCentralDirectorySize(eocd);
        long CDStartOffet = sigingBlockEndOffet + sigingBlockStartOffset;
        // Start plus size is the central directory's end, which may not run past the EOCD. For
        // example, offset 9000 with size 1200 against an EOCD at 10000 is rejected.
        if (CDStartOffet > eocdOffsetInFile) {
            throw new ApkFormatException(decrypt_string.decrypt(new int[]{22884, 62, 45,
                    52, 68, 39, 1, 10, 16, 22, 5, 8, 68, 32, 13, 22, 1, 7, 16, 11, 22, 29, 68, 11, 18, 1, 22, 8, 5, 20,
                    23, 68, 19, 13, 16, 12, 68, 33, 10, 0, 68, 11, 2, 68, 39, 1, 10, 16, 22, 5, 8, 68, 32, 13, 22, 1, 7,
                    16, 11, 22, 29, 74, 68, 39, 32, 68, 1, 10, 0, 94, 68}) + CDStartOffet + decrypt_string.decrypt(new int[]{23996,
                    144, 156, 249, 211, 255, 248, 156, 207, 200, 221, 206, 200, 134, 156}) + eocdOffsetInFile);
        }
        int flag = ZipUtils.getCentralDirectoryEntryCount(eocd);
        return new ApkSectionInfo(sigingBlockEndOffet, sigingBlockStartOffset, flag, eocdOffsetInFile, eocd);
    }

    public static Section readSection(DataSource apkDataSource, ApkSectionInfo signingBlockHeader) throws IOException, Exception {
        long sigingBlockEndOffet = signingBlockHeader.getCentralDirectoryOffset();
        long sigingBlockStartOffset = signingBlockHeader.getCentralDirectorySize();
        // A gap or overlap between the central directory and the EOCD is rejected. For example,
        // offset 9000 and size 1000 pass with the EOCD at 10000 but fail with the EOCD at 10010.
        if (sigingBlockEndOffet + sigingBlockStartOffset != signingBlockHeader.getEocdOffset()) {
            throw new Exception(decrypt_string.decrypt(new int[]{60918, 172, 191, 166, 214, 181, 147, 152, 130, 132,
                    151, 154, 214, 178, 159, 132, 147, 149, 130, 153, 132, 143, 214, 159, 133, 214, 152, 153, 130, 214,
                    159, 155, 155, 147, 146, 159, 151, 130, 147, 154, 143, 214, 144, 153, 154, 154, 153, 129, 147, 146,
                    214, 148, 143, 214, 179, 152, 146, 214, 153, 144, 214, 181, 147, 152, 130, 132, 151, 154, 214, 178,
                    159, 132, 147, 149, 130, 153, 132, 143, 216, 214, 181, 178, 214, 147, 152, 146, 204, 214}) + (sigingBlockEndOffet + sigingBlockStartOffset)
                    + decrypt_string.decrypt(new int[]{37196, 96, 108, 9, 35, 15, 8, 108, 63, 56, 45, 62, 56, 118, 108})
                    + signingBlockHeader.getEocdOffset());
        }
        // Requiring an offset of at least 32 keeps the footer read below at a non-negative offset.
        if (sigingBlockEndOffet < 32) {
            throw new Exception(decrypt_string.decrypt(new int[]{1984, 129, 144, 139, 224, 180, 175, 175, 224, 179, 173,
                    161, 172, 172, 224, 166, 175, 178, 224, 129, 144, 139, 224, 147, 169, 167, 174, 169, 174, 167, 224,
                    130, 172, 175, 163, 171, 238, 224, 154, 137, 144, 224, 131, 165, 174, 180, 178, 161, 172, 224, 132,
                    169, 178, 165, 163, 180, 175, 178, 185, 224, 175, 166, 166, 179, 165, 180, 250, 224}) + sigingBlockEndOffet);
        }
        // The footer is the last 24 bytes before the central directory: an 8-byte block size
        // followed by the 16-byte magic checked next.
        ByteBuffer footer = apkDataSource.getByteBuffer(sigingBlockEndOffet - 24, 24);
        footer.order(ByteOrder.LITTLE_ENDIAN);
        if (footer.getLong(8) != 2334950737559900225L // "APK Sig " in ASCII
                || footer.getLong(16) != 3617552046287187010l) { // "Block 42" in ASCII
            throw new Exception(decrypt_string.decrypt(new int[]{47815, 137, 168, 231, 134, 151, 140, 231, 148, 174,
                    160, 169, 174, 169, 160, 231, 133, 171, 168, 164, 172, 231, 165, 162, 161, 168, 181, 162, 231, 157,
                    142, 151, 231, 132, 162, 169, 179, 181, 166, 171, 231, 131, 174, 181, 162, 164, 179, 168, 181, 190}));
        }
        long blockSizeFieldValue = footer.getLong(0);
        // The size must at least cover the 24-byte footer. The upper bound keeps size plus 8
        // within Integer.MAX_VALUE, so the int cast below cannot overflow.
        if (blockSizeFieldValue < footer.capacity() || blockSizeFieldValue > 2147483639) {
            throw new Exception(decrypt_string.decrypt(new int[]{44681, 200, 217, 194, 169, 218, 224, 238, 231, 224,
                    231, 238, 169, 203, 229, 230, 234, 226, 169, 250, 224, 243, 236, 169, 230, 252, 253, 169, 230, 239,
                    169, 251, 232, 231, 238, 236, 179, 169}) + blockSizeFieldValue);
        }
        // The recorded size excludes the leading 8-byte size field, so 8 is added; for example, a
        // size of 4096 gives 4104 bytes in total.
        long totalSize = (int) (blockSizeFieldValue + 8);
        // For example, a central directory at 10000 and a total of 4104 place the block at 5896. A
        // negative result means the size claims more bytes than precede the central directory.
        long apkSigningBlockOffset = sigingBlockEndOffet - totalSize;
        if (apkSigningBlockOffset < 0) {
            throw new Exception(decrypt_string.decrypt(new int[]{61447, 70, 87, 76, 39, 84, 110, 96, 105, 110, 105, 96,
                    39, 69, 107, 104, 100, 108, 39, 104, 97, 97, 116, 98, 115, 39, 104, 114, 115, 39, 104, 97, 39, 117,
                    102, 105, 96, 98, 61, 39}) + apkSigningBlockOffset);
        }
        ByteBuffer apkSigningBlockBuffer = apkDataSource.getByteBuffer(apkSigningBlockOffset, 8);
        apkSigningBlockBuffer.order(ByteOrder.LITTLE_ENDIAN);
        long sizeBeforeFooter = apkSigningBlockBuffer.getLong(0);
        // The block begins with the same size value as its footer, and a mismatch means the footer
        // size or the computed offset is inconsistent.
        if (sizeBeforeFooter != blockSizeFieldValue) {
            throw new Exception(decrypt_string.decrypt(new int[]{22963, 242, 227, 248, 147, 224, 218, 212, 221, 218,
                    221, 212, 147, 241, 223, 220, 208, 216, 147, 192, 218, 201, 214, 192, 147, 218, 221, 147, 219, 214,
                    210, 215, 214, 193, 147, 210, 221, 215, 147, 213, 220, 220, 199, 214, 193, 147, 215, 220, 147, 221,
                    220, 199, 147, 222, 210, 199, 208, 219, 137, 147}) + sizeBeforeFooter
                    + decrypt_string.decrypt(new int[]{56780, 236, 186, 191, 236}) + blockSizeFieldValue);
        }
        // The slice spans the whole block from the leading size field through the magic, and the
        // absolute file offset is stored with it.
        return new Section(apkSigningBlockOffset, apkDataSource.slice(apkSigningBlockOffset, totalSize));
    }

    /**
     * Pairs the signing block's absolute file offset with a DataSource covering exactly that
     * block.
     */
    public static class Section
    {

        private final long offset;

        private final DataSource dataSource;


        public Section(long offset, DataSource dataSource)
        {
            this.offset = offset;
            this.dataSource = dataSource;
        }


        public long getOffset()
        {
            return offset;
        }


        public DataSource getDataSource()
        {
            return dataSource;
        }

    }
}
