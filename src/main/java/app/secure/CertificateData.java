/*
 * Wraps one certificate's bytes in a CertificateDecoder and resolves the files that belong to it
 * under a base directory: the certificate file, the key file and per-code payload files. Both
 * constructors parse the bytes once into the shared parser field, which most getters read, while
 * isEncrypted parses rawBytes again on every call. getCertPath and getFilePath fall back to
 * default names under baseDir when that check says the certificate is not a placeholder, and
 * getRawBytes, readFile and readPayload read those paths from disk. Several getters store their
 * result in a field as well, overwriting it on each call.
 */
package app.secure;

import com.dalleria.crypto.KSNative;
import com.dalleria.crypto.CertificateDecoder;
import com.dalleria.crypto.HexCodec;
import com.dalleria.crypto.IntArrays;
import com.dalleria.crypto.ShaDigest;
import com.dalleria.crypto.StringDecoder;
import com.dalleria.crypto.XorCodec;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.GregorianCalendar;

/**
 * 인증서 데이터와 관련 파일 경로를 다루는 클래스
 *
 * 인증서 바이트 배열을 파서에 넘기고, 파서가 제공하는 값과 파일 경로를 반환한다.
 */
public final class CertificateData
{
    /**
     * Starts as the constructor bytes; getRawBytes replaces it with the contents of the
     * getCertPath file, or with null when that read fails, and isEncrypted and getDecodedKey read
     * whatever it currently holds.
     */
    private byte[] rawBytes;
    private String baseDir;
    private String certFilePath;
    /**
     * baseDir is joined to file names with no separator added, so it is expected to end with one.
     */
    private String signedPath;

    // 인증서 파서
    CertificateDecoder parser = null;

    // 캐시된 필드값
    private String deviceId;
    private String serialNumber;
    private String issuer;

    /**
     * Parses the bytes first, so a parse failure throws SecureException before any path is set;
     * the default paths are filled only when baseDir is non-null, and with a null baseDir both
     * stay null.
     */
    public CertificateData(final byte[] bytes, final String baseDir) throws SecureException
    {
        this.rawBytes = bytes;
        this.parser = new CertificateDecoder(bytes);

        // 기본 경로 설정
        if (baseDir != null)
        {
            this.baseDir = baseDir;

            if (this.signedPath == null)
            {
                // For baseDir "/data/certs/" this gives "/data/certs/signPri.key".
                this.signedPath = baseDir + "signPri.key";
            }

            if (this.certFilePath == null)
            {
                this.certFilePath = baseDir + "signCert.der";
            }
        }

        ShaDigest ds = new ShaDigest();
        ds.digest(bytes);
    }

    /**
     * Stores the three paths exactly as given, nulls included; the path getters apply their own
     * fallbacks later.
     */
    public CertificateData(final byte[] bytes, final String baseDir, final String certFilePath, final String signedPath) throws SecureException
    {
        this.rawBytes = bytes;
        this.parser = new CertificateDecoder(bytes);

        this.baseDir = baseDir;
        this.certFilePath = certFilePath;
        this.signedPath = signedPath;

        ShaDigest ds = new ShaDigest();
        ds.digest(bytes);
    }

    /**
     * Reads the file again on every call whenever a certificate path is known, so the result
     * follows the file rather than the constructor bytes; a failed read leaves rawBytes null,
     * after which getDecodedKey returns null.
     */
    public byte[] getRawBytes()
    {
        String path = this.getCertPath();

        if (path != null)
        {
            try
            {
                this.rawBytes = CryptoUtils.readFileBytes(path);
            }
            catch (IOException e)
            {
                this.rawBytes = null;
            }
        }
        return this.rawBytes;
    }

    public String getCertPath()
    {
        // Inside this check, a certificate that isEncrypted does not mark as a placeholder, with a
        // known baseDir, gets baseDir + "signCert.der"; every other route, including a
        // SecureException from isEncrypted, returns the stored certFilePath, which may be null.
        if (this.certFilePath == null || this.certFilePath.contains(""))
        {
            try
            {
                // 인증서 유형에 따라 기본 경로 기반 경로를 반환한다
                if (this.isEncrypted() == false && this.baseDir != null)
                {
                    return this.baseDir + "signCert.der";
                }
            }
            catch (SecureException e)
            {
                return this.certFilePath;
            }
        }
        return this.certFilePath;
    }

    public String getBaseDir()
    {
        return this.baseDir;
    }

    /**
     * 코드에 해당하는 파일의 데이터를 읽는다.
     */
    public byte[] readPayload(int wrapKeyIndex) throws SecureException
    {
        // Code 0 makes getPathForCode throw SecureException(-8076) before any file check; a
        // missing file or a read error gives null, which CryptoSession.buildPacket turns into
        // error -8071.
        String derFilePath = this.getPathForCode(wrapKeyIndex);

        if (CryptoUtils.fileExists(derFilePath))
        {
            try
            {
                return CryptoUtils.readFileBytes(derFilePath);
            }
            catch (IOException e)
            {
                DebugLog.logException(e);
            }
        }
        return null;
    }

    public String getPathForCode(int wrapKeyIndex) throws SecureException
    {
        switch (wrapKeyIndex)
        {
            case 0:
                // Only code 0 is rejected; every other value, negative ones included, goes on to
                // buildCertPath.
                throw new SecureException(-8076);
        }
        return this.buildCertPath(wrapKeyIndex);
    }

    public String getSerial()
    {
        // Writes the same deviceId field that getDeviceId writes, so the field holds whichever of
        // the two ran last.
        this.deviceId = this.parser.getRawValue();
        return this.deviceId;
    }

    public String getVendor()
    {
        return this.parser.getFormattedValue();
    }

    /**
     * 인증서 디바이스 ID 반환
     */
    public String getDeviceId()
    {
        try
        {
            this.deviceId = this.parser.getDecodedValue();
        }
        catch (UnsupportedEncodingException e)
        {
            // An encoding failure gives an empty string rather than an exception.
            this.deviceId = "";
        }
        return this.deviceId;
    }

    /**
     * 파일에서 데이터를 읽고, 필요하면 네이티브 변환을 거친다
     */
    public byte[] readFile()
    {
        byte[] result = null;

        String filePath = this.getFilePath();

        // When the global store status carries a format code, the path from getFilePath is
        // discarded and replaced by baseDir plus the name SecureStore.formatErrorCode builds from
        // that code.
        if (BaseStore.hasFormatCode(BaseStore.getStatus().getBaseCode()))
        {
            filePath = this.getBaseDir() + SecureStore.formatErrorCode(BaseStore.getStatus().getBaseCode());
        }

        if (CryptoUtils.fileExists(filePath))
        {
            try
            {
                result = CryptoUtils.readFileBytes(filePath);
            }
            catch (IOException e)
            {
                DebugLog.logException(e);
            }
        }

        // For a secure status with a positive key length, the bytes read so far, null if no file
        // was found, go through the KSNative conversion; the converted value is returned whether
        // or not it is empty, and a SecureException gives null.
        if (BaseStore.isSecureCode(BaseStore.getStatus().getBaseCode())
                && BaseStore.getKeyLength(BaseStore.getStatus()) > 0)
        {
            try
            {
                result = KSNative.getInstance()
                        .getEncryptedPrivateKeyInfo(result, BaseStore.getKeyLength(BaseStore.getStatus()));

                if (result != null && result.length > 0)
                {
                    return result;
                }
            }
            catch (SecureException e)
            {
                return null;
            }
        }

        return result;
    }

    /**
     * 인증서 파일 경로를 반환한다
     */
    public String getFilePath()
    {
        // Same rule as getCertPath but for the key file: inside this check, a non-placeholder
        // certificate with a known baseDir gets baseDir + "signPri.key", and every other route
        // returns signedPath.
        if (this.signedPath == null || this.signedPath.contains(""))
        {
            try
            {
                // 인증서 유형에 따라 기본 경로 기반 경로를 반환한다
                if (this.isEncrypted() == false && this.baseDir != null)
                {
                    return this.baseDir + "signPri.key";
                }
            }
            catch (SecureException e)
            {
                return this.signedPath;
            }
        }
        return this.signedPath;
    }

    /**
     * 인증서 별칭(Alias)을 반환한다
     */
    public String getExpiredTime()
    {
        // Reads part 1 of the decoder's formatted output and keeps it in serialNumber;
        // getExpiredImg reads part 0.
        this.serialNumber = this.parser.formatPart(1);
        return this.serialNumber;
    }

    /**
     * 코드에 해당하는 파일 경로 구성
     */
    public String buildCertPath(int wrapKeyIndex)
    {
        String resultPath = this.baseDir + IntArrays.flipChars("");
        // This message only goes to the error log: it carries the code, the 0x6500 base, the
        // offset and the offset's low byte, and it does not affect the returned path.
        StringBuilder sb = new StringBuilder();
        sb.insert(0, StringDecoder.decode(""));
        sb.append(String.format(IntArrays.flipChars(""), wrapKeyIndex, 0x6500,
                wrapKeyIndex - 0x6500, wrapKeyIndex - 0x6500 & 0xFF));
        DebugLog.logError("", sb.toString());

        String result = null;
        // Subtraction binds before &, so the format argument is (code - 0x6500) & 0xFF: 0x6503
        // gives 3, and 0x6603 and 0x6403 also give 3; only 0x6509 takes the fixed name.
        if (wrapKeyIndex != 0x6509)
        {
            result = resultPath + String.format(StringDecoder.decode(""), wrapKeyIndex - 0x6500 & 0xFF);
        }
        else
        {
            result = resultPath + IntArrays.flipChars("");
        }
        return result;
    }

    public String getIssuer()
    {
        try
        {
            // A null digest is turned into an exception so that both kinds of failure end in the
            // same fallback, which picks between two literals depending on baseDir.
            this.issuer = this.parser.computeDigest();
            if (this.issuer == null)
            {
                throw new Exception();
            }
        }
        catch (Exception e)
        {
            this.issuer = (this.baseDir.indexOf("") != -1) ? "" : "";
        }
        return this.issuer;
    }

    public String getPolicy()
    {
        return this.parser.getCertOid();
    }

    public String getStatus()
    {
        return this.parser.getAlgorithmName();
    }

    public String getSubjectDn()
    {
        return this.parser.getFormattedName();
    }

    /**
     * 키 데이터로부터 만든 식별 문자열을 반환한다
     */
    public String getDecodedKey()
    {
        // Hashes the bytes of the subject name from getFormattedName with XorCodec.digestTriple
        // and returns lowercase hex; rawBytes only decides whether this runs and is not itself
        // hashed. String.getBytes uses the platform default charset, so non-ASCII names hash
        // differently across charsets; buildPacket uses the result as the key hash for wrapKey and
        // unwrapKey.
        if (this.rawBytes != null)
        {
            XorCodec codec = new XorCodec();
            try
            {
                byte[] hash = codec.digestTriple(this.getSubjectDn().getBytes());

                String result = HexCodec.toHexLower(hash);
                return result;
            }
            catch (SecureException e)
            {
                DebugLog.logException(e);
            }
        }
        return null;
    }

    public String getAuthCode()
    {
        return this.parser.getPrefixedName();
    }

    /**
     * 인증서 만료 상태를 판단한다
     */
    public int getExpiredImg()
    {
        int year;
        int month;
        int day;
        int hour;
        int minute;
        int second;
        // Part 0 is read as a date: a 15-character value as yyyyMMddHHmmss plus one trailing
        // character, anything else as yyMMddHHmmss with "20" put in front of the year. Both
        // "20251231235959Z" and "251231235959Z" give 2025-12-31 23:59:59, and a value shorter than
        // 12 characters throws StringIndexOutOfBoundsException.
        String tmpString = this.parser.formatPart(0);
        if (tmpString.length() == 15)
        {
            year = Integer.parseInt(tmpString.substring(0, 4));
            // GregorianCalendar months are zero-based, so December (12) becomes 11.
            month = Integer.parseInt(tmpString.substring(4, 6)) - 1;
            day = Integer.parseInt(tmpString.substring(6, 8));
            hour = Integer.parseInt(tmpString.substring(8, 10));
            minute = Integer.parseInt(tmpString.substring(10, 12));
            second = Integer.parseInt(tmpString.substring(12, 14));
        }
        else
        {
            year = Integer.parseInt("20" + tmpString.substring(0, 2));
            month = Integer.parseInt(tmpString.substring(2, 4)) - 1;
            day = Integer.parseInt(tmpString.substring(4, 6));
            hour = Integer.parseInt(tmpString.substring(6, 8));
            minute = Integer.parseInt(tmpString.substring(8, 10));
            second = Integer.parseInt(tmpString.substring(10, 12));
        }

        GregorianCalendar notAfter = new GregorianCalendar(year, month, day);
        // Fields 11, 12 and 13 are Calendar.HOUR_OF_DAY, MINUTE and SECOND, set in the default
        // time zone.
        notAfter.set(11, hour);
        notAfter.set(12, minute);
        notAfter.set(13, second);

        long notAfterTime = notAfter.getTimeInMillis();
        long currentTime = new GregorianCalendar().getTimeInMillis();
        // An expiry before 09:00 is pushed one day (86,400,000 ms) later, so 2025-12-31 08:00
        // counts as 2026-01-01 08:00.
        if (hour < 9)
        {
            notAfterTime += 86400000;
        }

        long remaining = notAfterTime - currentTime;

        // 이미 만료
        if (remaining < 0)
        {
            return -1;
        }

        // 남은 기간이 31일 미만이면 0
        long threshold = notAfterTime / 86400000 * 86400000;
        threshold += 53999999 - currentTime;

        if (threshold < 2678400000L)
        {
            return 0;
        }

        return 1;
    }

    /**
     * 파서가 판별한 인증서 유형 여부 반환
     */
    public boolean isEncrypted() throws SecureException
    {
        boolean isPlaceHolderCert;
        // Builds a new decoder from the current rawBytes instead of using parser, so after
        // getRawBytes has replaced rawBytes the answer follows the file contents; both path
        // getters depend on it.
        isPlaceHolderCert = new CertificateDecoder(this.rawBytes).isPlaceholder();
        return isPlaceHolderCert;
    }

    /**
     * 기본 경로에 디바이스 ID가 포함되는지 확인한다.
     */
    public boolean isDeviceAllowed()
    {
        try
        {
            // Any exception, such as a null baseDir or a decoder failure that getDeviceId does not
            // catch, gives false.
            if (this.baseDir.contains(this.getDeviceId()))
            {
                return true;
            }
        }
        catch (Exception e)
        {
            return false;
        }
        return false;
    }

    /**
     * 인증서 파싱 유효성 검사
     */
    public boolean isValid()
    {
        try
        {
            // A certificate is valid when these five decoder-backed getters run without throwing;
            // their results are ignored, though getIssuer still updates the issuer field and
            // catches its own failures.
            this.getVendor();
            this.getSubjectDn();
            this.getAuthCode();
            this.getStatus();
            this.getIssuer();
        }
        catch (Exception e)
        {
            return false;
        }
        return true;
    }
}
