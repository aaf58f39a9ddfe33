/*
 * Tests certificate reading, private-key decryption and CMS signing against a certificate and an
 * encrypted key built once in makeCertificate. The key file is built so the decryptor can undo it:
 * a PKCS #8-style structure with one extra attribute, encrypted with SEED-CBC. The SEED key and IV
 * are derived from the password by iterated SHA-1. storedCertificate writes both files into a
 * temporary folder tree and wraps the certificate in CertificateData, which the decryption and
 * signing tests read back. The last test checks that SecureStore gives no instance and a negative
 * version for the bare test application.
 */
package com.dalleria.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.robolectric.RuntimeEnvironment;

import app.secure.CertificateData;
import app.secure.SecureException;
import app.secure.SecureStore;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.CertificatePolicies;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.PolicyInformation;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The certificate library's jobs, behind its licence: read signCert.der, decrypt signPri.key, CMS-sign. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowKSNative.class)
public class CertificateJobsTest {
    /**
     * The same password encrypts the key in makeCertificate and is passed to every decrypt and
     * sign call.
     */
    private static final byte[] PASSWORD = "p@ssw0rd!".getBytes();
    private static byte[] certDer;
    private static byte[] rsaKey;
    /**
     * Filled in makeCertificate; decryptOrNull must return exactly these 20 bytes.
     */
    private static byte[] vidRandom = new byte[20];
    private static byte[] encryptedKey;

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void makeCertificate() throws Exception {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(2048);
        KeyPair kp = kpg.generateKeyPair();
        // The validity runs from one day before now (86400000 ms) to 365 days after, so the
        // certificate is current whenever the tests run.
        long now = System.currentTimeMillis();
        X509CertificateHolder holder = new JcaX509v3CertificateBuilder(new X500Name("C=kr,O=yessign,OU=AccreditedCA,CN=yessignCA Class 2"),
                BigInteger.valueOf(7), new Date(now - 86400000L), new Date(now + 365 * 86400000L),
                new X500Name("C=kr,O=yessign,OU=KMB,OU=personal4IB,CN=홍길동()0011"), kp.getPublic())
                .addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature | KeyUsage.nonRepudiation))
                .addExtension(Extension.certificatePolicies, false, new CertificatePolicies(new PolicyInformation(new ASN1ObjectIdentifier("1.2.410.200005.1.1.1"))))
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(kp.getPrivate()));
        // These DER bytes are written as signCert.der and compared with getRawBytes.
        certDer = holder.getEncoded();
        // PKCS #8 with the NPKI VID random as its last attribute, encrypted with KISA's seedCBCWithSHA1 PBE
        PrivateKeyInfo pki = PrivateKeyInfo.getInstance(kp.getPrivate().getEncoded());
        // These are the bare RSA private key bytes inside the PKCS #8 wrapper; decryptOrThrow must
        // return these, not the whole wrapper.
        rsaKey = pki.parsePrivateKey().toASN1Primitive().getEncoded();
        Arrays.fill(vidRandom, (byte) 0x5A);
        ASN1EncodableVector attr = new ASN1EncodableVector();
        attr.add(new ASN1ObjectIdentifier("1.2.410.200004.10.1.1.3"));
        attr.add(new DERSet(new DERBitString(vidRandom)));
        // The sequence holds version 0, the key algorithm, the key octets and an implicit [0] set.
        // That set holds one attribute sequence made of the OID and a set with the bit string.
        byte[] plain = new DERSequence(new org.bouncycastle.asn1.ASN1Encodable[] {new ASN1Integer(0), pki.getPrivateKeyAlgorithm(),
                new DEROctetString(rsaKey), new DERTaggedObject(false, 0, new DERSet(new DERSequence(attr)))}).getEncoded();
        byte[] salt = {1, 2, 3, 4, 5, 6, 7, 8};
        int iterations = 2048;
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        sha1.update(PASSWORD);
        // The first digest covers the password then the salt, and each later round hashes the
        // previous 20-byte digest, 2048 rounds in all. The first 16 bytes of the result are the
        // SEED key.
        byte[] dk = sha1.digest(salt);
        for (int i = 1; i < iterations; i++) {
            dk = sha1.digest(dk);
        }
        // The IV is SHA-1 of the last 4 derived bytes (16..19), cut to SEED's 16-byte block.
        byte[] iv = Arrays.copyOf(sha1.digest(Arrays.copyOfRange(dk, 16, 20)), 16);
        PaddedBufferedBlockCipher seed = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new SEEDEngine()));
        seed.init(true, new ParametersWithIV(new KeyParameter(dk, 0, 16), iv));
        // getOutputSize allows for padding, and doFinal writes the final padded block after the n
        // bytes that processBytes produced.
        byte[] enc = new byte[seed.getOutputSize(plain.length)];
        int n = seed.processBytes(plain, 0, plain.length, enc, 0);
        seed.doFinal(enc, n);
        // The outer sequence holds the algorithm identifier, with salt and iteration count as its
        // parameters, followed by the ciphertext octets. This layout is what is written as
        // signPri.key.
        encryptedKey = new DERSequence(new org.bouncycastle.asn1.ASN1Encodable[] {
                new DERSequence(new org.bouncycastle.asn1.ASN1Encodable[] {new ASN1ObjectIdentifier("1.2.410.200004.1.15"),
                        new DERSequence(new org.bouncycastle.asn1.ASN1Encodable[] {new DEROctetString(salt), new ASN1Integer(iterations)})}),
                new DEROctetString(enc)}).getEncoded();
    }

    private CertificateData storedCertificate() throws Exception {
        // The last folder name is the subject DN in lower case and reversed order, under NPKI, the
        // issuer folder and USER.
        File dir = tmp.newFolder("NPKI", "yessign", "USER", "cn=홍길동()0011,ou=personal4IB,ou=KMB,o=yessign,c=kr");
        Files.write(new File(dir, "signCert.der").toPath(), certDer);
        Files.write(new File(dir, "signPri.key").toPath(), encryptedKey);
        // The path passed in ends with a slash; readFile in the decryption tests reads signPri.key
        // from this folder.
        return new CertificateData(certDer, dir.getPath() + "/");
    }

    @Test
    public void readsCertificateIntoCertificateData() throws Exception {
        CertificateData cert = storedCertificate();
        assertTrue(cert.isValid());
        assertEquals("cn=홍길동()0011,ou=personal4IB,ou=KMB,o=yessign,c=kr", cert.getSubjectDn());
        // getSerial is asserted to give the issuer's common name, not the number 7 passed to the
        // builder.
        assertEquals("yessignCA Class 2", cert.getSerial());
        assertEquals("1.2.410.200005.1.1.1", cert.getPolicy());
        assertEquals("금융결제원", cert.getIssuer());
        assertEquals(1, cert.getExpiredImg());
        assertArrayEquals(certDer, cert.getRawBytes());
    }

    @Test
    public void aCertificateWithoutExtensionsAMissingIssuerFolderAndAZeroWordAreRead() throws Exception {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(1024);
        KeyPair kp = kpg.generateKeyPair();
        long now = System.currentTimeMillis();
        // No extensions are added, so there is no policy to read and the digest comes back as an
        // empty string.
        byte[] plain = new JcaX509v3CertificateBuilder(new X500Name("C=kr,O=yessign,OU=AccreditedCA,CN=yessignCA Class 2"),
                BigInteger.valueOf(8), new Date(now - 86400000L), new Date(now + 86400000L),
                new X500Name("C=kr,O=yessign,OU=KMB,OU=personal4IB,CN=Plain()0012"), kp.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(kp.getPrivate())).getEncoded();
        // Nothing is written under the temporary root for this certificate, yet construction still
        // succeeds.
        CertificateData cert = new CertificateData(plain, tmp.getRoot().getPath() + "/");
        assertEquals("", cert.getPolicy());
        assertEquals("", new CertificateDecoder(plain).computeDigest());
        // The issuer folder does not exist in this test's fresh temporary root, yet findUserDir
        // still returns its USER path.
        assertEquals(tmp.getRoot().getPath() + "/NPKI/yessign/USER", CertStore.findUserDir(tmp.getRoot().getPath() + "/NPKI/yessign"));
        // A two-word array of zeros has a bit length of 0.
        assertEquals(0, BigUnsigned.bitLength(new int[2], 2));
        assertArrayEquals(new int[] {0x80000001, 5}, new BigUnsigned().increment(new int[] {0x80000000, 5})); // no carry past a word that isn't 0
    }

    @Test
    public void decryptsPrivateKeyWithPassword() throws Exception {
        CertificateData cert = storedCertificate();
        SafeMessageDecryptor decryptor = new SafeMessageDecryptor();
        // From the same file and password, decryptOrThrow yields the inner RSA key and
        // decryptOrNull yields the attribute's 20 bytes.
        assertArrayEquals(rsaKey, decryptor.decryptOrThrow(cert.readFile(), PASSWORD));
        assertArrayEquals(vidRandom, decryptor.decryptOrNull(cert.readFile(), PASSWORD));
        try {
            decryptor.decryptOrThrow(cert.readFile(), "wrong".getBytes());
            fail();
        } catch (SecureException e) {
            // A wrong password gives this error code from decryptOrThrow and null from
            // decryptOrNull.
            assertEquals(-8501, e.code);
        }
        assertNull(decryptor.decryptOrNull(cert.readFile(), "wrong".getBytes()));
    }

    @Test
    public void signsMessageAsCms() throws Exception {
        byte[] signed = CmsSigner.sign(storedCertificate(), "e-Commerce".getBytes(), PASSWORD);
        CMSSignedData cms = new CMSSignedData(signed);
        // The content is carried inside the CMS structure, so it can be read back from the signed
        // data itself.
        assertArrayEquals("e-Commerce".getBytes(), (byte[]) cms.getSignedContent().getContent());
        X509Certificate x509 = new org.bouncycastle.cert.jcajce.JcaX509CertificateConverter().getCertificate(new X509CertificateHolder(certDer));
        SignerInformation signer = cms.getSignerInfos().getSigners().iterator().next();
        // Verification uses the public key from certDer, so it passes only if CmsSigner decrypted
        // and used the matching private key.
        assertTrue(signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(x509)));
    }

    @Test
    public void storeStopsAtTheLicence() {
        assertNull(SecureStore.getInstance(RuntimeEnvironment.getApplication()));
        assertTrue(SecureStore.getVersion(RuntimeEnvironment.getApplication()) < 0);
    }
}
