/*
 * Walks a DER-encoded encrypted envelope, records the scheme and its parameters in fields, then
 * decrypts the payload with CipherEngine and parses the plaintext into a ParsedMessage.
 * decryptToMessage skips the outer SEQUENCE header and calls parseAlgorithmHeader, which matches
 * the algorithm OID against byte tables and fills the fields. It then calls decryptPayload on the
 * OCTET STRING that follows. Each parse method returns how many bytes it consumed, so callers can
 * advance their offset; the fields carry state from parsing to decrypting.
 */
package com.dalleria.crypto;

import app.secure.SecureException;
import app.text.XorText;

public class CryptoMessageParser {
   private byte[] initVector;
   private int cipherType;
   private byte[] sessionKey;
   private int versionTag;
   /**
    * These defaults (mode 15, 1024 iterations) apply only if no header has set other values.
    */
   private int algorithm = 15;
   private int iterations = 1024;

   public byte[] decryptPayload(byte[] envelope, int offset, byte[] password) throws SecureException {
      DerElement enc = DerReader.readOctetString(envelope, offset);
      byte[] encrypted = enc.data;
      int consumed = enc.consumed;
      int mode = this.algorithm;
      // Modes 4, 15 and 20 derive the key with deriveKey. Mode 13 uses the parsed sessionKey and
      // cipherType, with initVector as the PBKDF2 salt. Mode 12 goes through prfExpand.
      if(mode == 4 || mode == 15 || mode == 20) {
         CipherEngine decryptor = new CipherEngine();
         decryptor.setMode(this.algorithm);
         return decryptor.decryptAndUnpad(encrypted, password, this.initVector, this.iterations);
      } else if(mode == 13) {
         CipherEngine decryptor = new CipherEngine(this.sessionKey);
         decryptor.setMode(this.cipherType);
         return decryptor.decryptWithAlgorithm(encrypted, password, this.initVector, this.iterations);
      } else if(mode != 12) {
         throw new SecureException(XorText.xorDecode(""));
      } else {
         CipherEngine decryptor = new CipherEngine();
         decryptor.setMode(mode);
         return decryptor.decryptAndUnpad(encrypted, password, this.initVector, this.iterations);
      }
   }

   public ParsedMessage decryptToMessage(byte[] envelope, byte[] password) throws SecureException {
      // Advances past only the tag and length of the outer SEQUENCE, so the offset lands on its
      // first child.
      int offset = 0 + DerReader.readSequence(envelope, 0).consumed;
      offset += this.parseAlgorithmHeader(envelope, offset);
      byte[] decrypted = this.decryptPayload(envelope, offset, password);
      // A null from the padding check becomes a null message instead of a parse failure.
      return decrypted == null?null:new ParsedMessage(decrypted);
   }

   public int parseAlgorithmHeader(byte[] der, int startOffset) throws SecureException {
      int pos = startOffset;
      DerElement header = DerReader.readSequence(der, pos);
      pos += header.consumed;
      DerElement oidElem = DerReader.readOid(der, pos);
      byte[] oid = oidElem.data;
      pos += oidElem.consumed;
      // Each OID is compared against a table starting at the table's third byte.
      int match = DerReader.compareRange(oid, 0, EmptyBytes.emptyBytes66, 2, oid.length);
      int consumed;
      if(match == 0) {
         this.algorithm = 20;
         consumed = this.parseKeyInfo(der, pos);
         pos += consumed;
      } else if(oid.length != EmptyBytes.emptyBytes63.length - 2 || DerReader.compareRange(oid, 0, EmptyBytes.emptyBytes63, 2, oid.length) != 0) {
         if(DerReader.compareRange(oid, 0, EmptyBytes.emptyBytes61, 2, oid.length) == 0) {
            this.algorithm = 13;
            consumed = this.parseCipherBlock(der, pos);
            pos += consumed;
         } else if(oid.length == 9 && DerReader.compareRange(oid, 0, EmptyBytes.emptyBytes62, 2, oid.length - 1) == 0) {
            this.algorithm = 13;
            this.versionTag = 100 + oid[oid.length - 1] + 25756;
            String.format(SocketConnection.unscramble(""), new Object[]{Integer.valueOf(this.versionTag)});
            consumed = this.parseTrailer(der, pos);
            pos += consumed;
         } else {
            if(DerReader.compareRange(oid, 0, EmptyBytes.emptyBytes58, 2, oid.length) == 0) {
               this.algorithm = 4;
            } else {
               // An OID that matches no table ends parsing with an exception.
               if(DerReader.compareRange(oid, 0, EmptyBytes.emptyBytes59, 2, oid.length) != 0) {
                  throw new SecureException(XorText.xorDecode(""));
               }

               this.algorithm = 15;
            }

            consumed = this.parseKeyInfo(der, pos);
            pos += consumed;
         }
      } else {
         this.algorithm = 12;
         consumed = this.parseKeyInfo(der, pos);
         pos += consumed;
      }

      return pos - startOffset;
   }

   /**
    * Maps the inner cipher OID to cipherType 20, 4, 15 or 3 and stores the following OCTET STRING
    * as sessionKey. For mode 13, decryptPayload uses these as the CipherEngine mode and key.
    */
   public int parseCipherSpec(byte[] der, int startOffset) throws SecureException {
      int pos = startOffset;
      DerElement seq = DerReader.readSequence(der, pos);
      pos += seq.consumed;
      DerElement oidElem = DerReader.readOid(der, pos);
      byte[] oid = oidElem.data;
      pos += oidElem.consumed;
      if(DerReader.compareRange(oid, 0, EmptyBytes.emptyBytes64, 2, oid.length) == 0) {
         this.cipherType = 20;
      } else if(DerReader.compareRange(oid, 0, EmptyBytes.emptyBytes58, 2, oid.length) == 0) {
         this.cipherType = 4;
      } else if(DerReader.compareRange(oid, 0, EmptyBytes.emptyBytes59, 2, oid.length) == 0) {
         this.cipherType = 15;
      } else {
         if(DerReader.compareRange(oid, 0, EmptyBytes.emptyBytes68, 2, oid.length) != 0) {
            throw new SecureException(SocketConnection.unscramble(""));
         }

         this.cipherType = 3;
      }

      DerElement keyElem = DerReader.readOctetString(der, pos);
      pos += keyElem.consumed;
      this.sessionKey = keyElem.data;
      return pos - startOffset;
   }

   /**
    * Accepts only the OID in one table and then reads key info. That read overwrites initVector
    * and iterations with the values in this nested header.
    */
   public int parseSessionHeader(byte[] der, int startOffset) throws SecureException {
      int pos = startOffset;
      DerElement seq = DerReader.readSequence(der, pos);
      pos += seq.consumed;
      DerElement oidElem = DerReader.readOid(der, pos);
      byte[] oid = oidElem.data;
      pos += oidElem.consumed;
      int match = DerReader.compareRange(oid, 0, EmptyBytes.emptyBytes60, 2, oid.length);
      if(match != 0) {
         throw new SecureException(XorText.xorDecode(""));
      } else {
         int consumed = this.parseKeyInfo(der, pos);
         pos += consumed;
         return pos - startOffset;
      }
   }

   /**
    * Expects a SEQUENCE holding a session header followed by a cipher spec, in that order.
    */
   public int parseCipherBlock(byte[] der, int startOffset) throws SecureException {
      int pos = startOffset;
      DerElement seq = DerReader.readSequence(der, pos);
      pos += seq.consumed;
      int headerLen = this.parseSessionHeader(der, pos);
      pos += headerLen;
      int specLen = this.parseCipherSpec(der, pos);
      pos += specLen;
      return pos - startOffset;
   }

   /**
    * Reads SEQUENCE { OCTET STRING, INTEGER, optional INTEGER }. The OCTET STRING becomes
    * initVector and the first INTEGER becomes iterations.
    */
   public int parseKeyInfo(byte[] der, int startOffset) throws SecureException {
      int pos = startOffset;
      DerElement seq = DerReader.readSequence(der, pos);
      pos += seq.consumed;
      int endPos = pos + seq.length;
      DerElement ivElem = DerReader.readOctetString(der, pos);
      this.initVector = ivElem.data;
      pos += ivElem.consumed;
      DerElement ind = DerReader.readInteger(der, pos);
      this.iterations = ind.intValue;
      pos += ind.consumed;
      // The sequence's declared end shows whether the optional second INTEGER is present; if it
      // is, it is skipped without being stored.
      if(endPos > pos) {
         DerElement iv2 = DerReader.readInteger(der, pos);
         pos += iv2.consumed;
      }

      return pos - startOffset;
   }

   /**
    * Consumes a SEQUENCE holding a cipher block followed by a UTF8String, keeping only what the
    * cipher block sets.
    */
   public int parseTrailer(byte[] der, int startOffset) throws SecureException {
      int pos = startOffset;
      DerElement seq = DerReader.readSequence(der, pos);
      pos += seq.consumed;
      int cipherLen = this.parseCipherBlock(der, pos);
      pos += cipherLen;
      DerElement utf8 = DerReader.readUtf8String(der, pos);
      pos += utf8.consumed;
      return pos - startOffset;
   }
}
