/*
 * Extracts signer certificates from an APK Signing Block. readCertificates finds the block entry
 * with a fixed ID and passes its contents to parseCertificates. That method walks the
 * length-prefixed list of signers and decodes one certificate from each through parseCertificate.
 * Any read failure makes the whole result null rather than a partial list.
 */
package com.bytedance.sdk.component.panglearmor.cert.chain;

import com.bytedance.component.sdk.annotation.DungeonFlag;
import com.bytedance.sdk.component.panglearmor.apkinfo.CertInfo;
import com.bytedance.sdk.component.panglearmor.apkinfo.DataSource;
import com.bytedance.sdk.component.panglearmor.apk.signing.common.ApkSectionInfo;
import com.bytedance.sdk.component.panglearmor.apk.signing.util.block.BufferUtils;
import com.common.decrypt_string;

import java.io.ByteArrayInputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

public class CertChainParser {
   public static List<CertInfo> readCertificates(DataSource signingBlockDataSource, ApkSectionInfo blockInfo) throws Exception {
      ByteBuffer it = BufferUtils.findBlock(signingBlockDataSource, blockInfo, 1896449818).contents;
      return parseCertificates(it);
   }

   public static List<CertInfo> parseCertificates(ByteBuffer signerBlocks) {
      try {
         signerBlocks = BufferUtils.readSlice(signerBlocks);
      } catch (Exception e) {
         // A malformed outer length prefix, or an empty signer sequence below, yields null instead
         // of an empty list.
         return null;
      }
      if (!signerBlocks.hasRemaining()) {
         return null;
      }
      List<CertInfo> result = new ArrayList<>();
      while (signerBlocks.hasRemaining()) {
         try{
            ByteBuffer signerBlock = BufferUtils.readSlice(signerBlocks);
            // parseCertificate returns null when certificate decoding fails, and that null is
            // added as an entry, so the list can hold nulls.
            result.add(parseCertificate(signerBlock));
         } catch (Exception e) {
            return null;
         }
      }
      return result;
   }

   @DungeonFlag
   private static CertInfo parseCertificate(ByteBuffer signedDataBuffer) throws Exception {
      ByteBuffer certificatesBlockBuffer = BufferUtils.readSlice(signedDataBuffer);
      // Reading every byte and then flipping sets the limit to the slice end and the position back
      // to 0, so the reads below start at the slice's first entry.
      certificatesBlockBuffer.get(new byte[certificatesBlockBuffer.remaining()]);
      ((Buffer) certificatesBlockBuffer).flip();
      ((Buffer) certificatesBlockBuffer).position(0);
      // Skip the first entry; the certificate is read from the next one
      BufferUtils.readSlice(certificatesBlockBuffer);
      // The next entry is unwrapped, and BufferUtils.readByteArray turns it into the encoded
      // certificate bytes passed to the factory.
      byte[] encodedCertificate = BufferUtils.readByteArray(BufferUtils.readSlice(certificatesBlockBuffer));
      ByteArrayInputStream inputStream = new ByteArrayInputStream(encodedCertificate);
      String certificateType = decrypt_string.decrypt(new int[]{51187, 171, 221, 198, 195, 202});
      X509Certificate x509Certificate;
      try {
         CertificateFactory certFactory = CertificateFactory.getInstance(certificateType);
         x509Certificate = (X509Certificate) certFactory.generateCertificate(inputStream);
      } catch (Exception e) {
         return null;
      }
      // CertInfo receives the subject distinguished name as text plus the raw encoded bytes, not
      // the parsed certificate object.
      return new CertInfo(String.valueOf(x509Certificate.getSubjectDN()) , encodedCertificate);
   }

}
