/*
 * A singleton store that finds certificate files in configured directories, writes certificate and
 * key pairs into directory layouts chosen by certificate type, and signs or decrypts with a key
 * blob built from a password. Construction runs the EnvironmentGuard check and fails on a negative
 * result, in which case getInstance returns null; it then sets scan flags 0x0B and storage mode 8.
 * setStorageFlags decides which directories load scans, and setStorageMode decides where the save
 * methods write. load gathers certificates, filters them by validity when sortEnabled is set and
 * then by the three public path lists. The static save helpers parse the certificate to pick
 * either a placeholder-type folder or a folder under path/NPKI built from the decoder's policy and
 * formatted name.
 */
package app.secure;

import android.content.Context;
import android.os.Environment;

import com.dalleria.crypto.CertStore;
import com.dalleria.crypto.CertificateDecoder;
import com.dalleria.crypto.CmsSigner;
import com.dalleria.crypto.SafeMessageDecryptor;
import com.dalleria.crypto.StorageCheck;
import com.dalleria.crypto.StringDecoder;
import com.dalleria.crypto.XorCodec;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 안전한 저장소 - 인증서 저장, 탐색 및 키 처리
 */
public final class SecureStore extends BaseStore implements StorageCheck
{
    /**
     * load passes storagePaths to filterByName, fallbackPaths to filterByIssuer and excludePaths
     * to filterBySubject.
     */
    public String[] storagePaths = null;
    public String[] fallbackPaths = null;
    public String[] excludePaths = null;
    public boolean sortEnabled = false;

    private String storageDir = null;
    /**
     * In load, bit 0x01 collects default certificates and 0x02 all certificates; in
     * setStorageFlags, 0x04 adds the internal directory and 0x08 the external one. 0x0B is
     * 0x01|0x02|0x08: both collections, external directory only.
     */
    private int storageFlags = 0x0B;
    private ArrayList candidates = null;

    ArrayList results = null;

    // 싱글톤 인스턴스
    private static SecureStore instance = null;

    private SecureStore(Context context) throws SecureException
    {
        BaseStore.context = context;

        // A negative masked value becomes the exception code, which getInstance logs before
        // returning null.
        EnvironmentGuard.getInstance(BaseStore.context);
        int v = EnvironmentGuard.maskFlags(EnvironmentGuard.flagPackage);
        if (v < 0)
        {
            throw new SecureException(v);
        }

        this.setStorageFlags(0x0B);
        // Mode 8 is not 0x04, so the save directory starts as the external path.
        this.setStorageMode(8);
    }

    /**
     * 기본 경로 아래에 인증서 파일을 생성한다
     *
     * @param path 기본 경로
     * @return 인증서 파일 생성 결과(true) 또는 실패(false)
     * @throws IOException 파일 입출력 예외
     */
    private static boolean saveCertificateSimple(String path, byte[] certBytes, byte[] keyBytes, final Context context) throws IOException
    {
        // Same as saveCertificateSet with no policy data and warn code 0.
        return SecureStore.saveCertificateSet(path, certBytes, keyBytes, null, 0, context);
    }

    /**
     * The DEFAULT status's own code gets a fixed name; any other code is formatted from its offset
     * above DEFAULT's code, so DEFAULT + 3 passes 3. CertificateData.readFile uses the result as a
     * file name under its base directory.
     */
    public static String formatErrorCode(int errorCode)
    {
        BaseStore.Status baseStatus = BaseStore.Status.DEFAULT;

        if (errorCode == baseStatus.getBaseCode())
        {
            return XorCodec.xorString("");
        }
        return String.format(StringDecoder.decode(""), errorCode - baseStatus.getBaseCode());
    }

    /**
     * 경로 및 파일명을 이용하여 경로 문자열을 만든다
     *
     * @param path     경로명
     * @param fileName 파일명
     * @param fileExt  뒤에 붙일 이름
     * @return 생성된 경로명
     */
    private static String buildPath(String path, String fileName, String fileExt)
    {
        // findUserDir resolves path/fileName, and the third argument is appended after a slash as
        // the last path segment.
        String certWarnDir = CertStore.findUserDir(path + "/" + fileName);
        String certWarnFile = certWarnDir + "/" + fileExt;
        return certWarnFile;
    }

    /**
     * 공개키 인증서를 저장한다
     *
     * @param path     기준 경로명
     * @param certData 인증서 데이터
     * @param keyData  개인키 데이터
     * @return 인증서 파일 생성 결과(true) 또는 실패(false)
     */
    private static boolean saveCertificate(String path, byte[] certData, byte[] keyData, final Context context)
    {
        // Never throws: a null path or any exception during parsing or writing gives false, with
        // the stack trace printed.
        if (path == null)
        {
            return false;
        }

        String derFilePath = null;

        // 기본 경로 문자열
        String basePath1 = null;

        String resultPath = null;

        try
        {
            // 경로 이름 끝에 접미사가 없으면 붙인다.
            if (!path.endsWith("/"))
            {
                // The trailing slash lets the folder and file names below be joined by plain
                // concatenation.
                path += "/";
            }

            // 인증서 정보를 파싱한다.
            CertificateDecoder certInfo = new CertificateDecoder(certData);
            // Placeholder-type certificates go into one of two subfolders, chosen by whether the
            // OID text starts with a decoded tag, and are named by the subject signature bytes;
            // all others go under path/NPKI.
            if (certInfo.isPlaceholder())
            {
                String unmaskTag = StringDecoder.decode("");
                String certFlag = new String(certInfo.getCertOid());
                boolean useGdsFolder = certFlag.startsWith(unmaskTag);

                basePath1 = path + (useGdsFolder ? XorCodec.xorString("") : StringDecoder.decode(""));

                String subjectName = new String(certInfo.subjectReader.getSignature());
                new File(basePath1).mkdirs();
                CryptoUtils.writeFile(basePath1 + subjectName + XorCodec.xorString(""), certData, false);
                resultPath = basePath1 + subjectName + StringDecoder.decode("");
                CryptoUtils.writeFile(resultPath, keyData, false);
            }
            else
            {
                String issuerName = new String(certInfo.subjectReader.getPolicy());
                String fileName = certInfo.getFormattedName();

                // 기본 경로를 생성한다
                String basePath = path + "NPKI";

                // ensureDirs runs on the base path before the NPKI subpath is resolved and
                // created.
                CertStore.ensureDirs(path, context);

                // 인증서 명 기반으로 경로를 상세화 한다
                resultPath = SecureStore.buildPath(basePath, issuerName, fileName);

                // 경로를 생성한다
                new File(resultPath).mkdirs();

                // These fixed names are the ones CertificateData falls back to for its certificate
                // and key paths.
                derFilePath = resultPath + "/signCert.der";

                CryptoUtils.writeFile(derFilePath, certData, false);

                CryptoUtils.writeFile(resultPath + "/signPri.key", keyData, false);
            }

            return true;

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 공개키 인증서를 저장한다
     *
     * @param path       기준 경로명
     * @param certData   인증서 데이터
     * @param keyData    개인키 데이터
     * @param policyData 추가 데이터 (null 가능)
     * @param warnCode   추가 데이터 파일명을 정하는 코드
     * @return 인증서 파일 생성 결과(true) 또는 실패(false)
     * @throws IOException 파일 입출력 예외
     */
    private static boolean saveCertificateSet(String path, byte[] certData, byte[] keyData, byte[] policyData, int warnCode, final Context context) throws IOException
    {
        // Unlike saveCertificate, this creates path first and logs failures through DebugLog;
        // since the catch takes Exception, write errors come back as false rather than as the
        // declared IOException.
        if (path == null)
        {
            return false;
        }

        try
        {

            File file = new File(path);
            if (!file.exists())
            {
                file.mkdirs();
            }

            // 경로 이름 끝에 접미사가 없으면 붙인다.
            if (!path.endsWith("/"))
            {
                path += "/";
            }

            CertificateDecoder certInfo = new CertificateDecoder(certData);
            if (certInfo.isPlaceholder())
            {
                String unmaskTag = XorCodec.xorString("");
                String certFlag = new String(certInfo.getCertOid());
                boolean useGdsFolder = certFlag.startsWith(unmaskTag);

                String path1 = path + (useGdsFolder ? StringDecoder.decode("") : XorCodec.xorString(""));

                // 인증서명
                String subjectName = new String(certInfo.subjectReader.getSignature());

                // 디렉토리 생성 후, 인증서 파일을 생성한다
                new File(path1).mkdirs();
                CryptoUtils.writeFile(path1 + subjectName + StringDecoder.decode(""), certData, false);
                CryptoUtils.writeFile(path1 + subjectName + XorCodec.xorString(""), keyData, false);
            }
            else
            {
                // 디렉토리 명, 파일 명을 위한 변수
                String index = new String(certInfo.subjectReader.getPolicy());
                String fileName = certInfo.getFormattedName();

                // 기본 경로를 생성한다
                String basePath = path + "NPKI";

                CertStore.ensureDirs(path, context);

                // 인증서 명 기반으로 경로를 상세화 한다
                String resultPath = SecureStore.buildPath(basePath, index, fileName);

                // 경로를 생성한다
                new File(resultPath).mkdirs();

                CryptoUtils.writeFile(resultPath + "/signCert.der", certData, false);

                CryptoUtils.writeFile(resultPath + "/signPri.key", keyData, false);

                // Policy data is written only in the NPKI layout; code 0x6509 takes a fixed name,
                // and any other code formats warnCode - 0x6500 with no masking, so 0x6503 gives 3
                // and 0x6603 gives 259.
                if (policyData != null)
                {
                    String policyPath = resultPath + "/";

                    switch (warnCode)
                    {
                        case 0x6509:
                            policyPath += StringDecoder.decode("");
                            break;
                        default:
                            policyPath += String.format(XorCodec.xorString(""), (warnCode - 0x6500));
                            break;
                    }

                    // The log line starts with the code's low byte, e.g. 3 for 0x6503.
                    DebugLog.logInfo("", (warnCode & 0xFF) + XorCodec.xorString("") + policyPath);

                    CryptoUtils.writeFile(policyPath, policyData, false);
                }
            }

            return true;

        }
        catch (Exception e)
        {
            DebugLog.logException(e);
        }
        return false;
    }

    public synchronized static SecureStore getInstance(final Context context)
    {
        // Construction happens under the class lock; a failed construction leaves instance null,
        // so the next call tries again, and once an instance exists the context argument is
        // ignored.
        if (SecureStore.instance == null)
        {
            try
            {
                SecureStore.instance = new SecureStore(context);
            }
            catch (SecureException e)
            {
                SecureStore.instance = null;
                DebugLog.logException(e);
            }
        }
        return SecureStore.instance;
    }

    public static int getVersion(final Context context)
    {
        // Runs the same guard check as the constructor without creating the store, returning the
        // masked value, negative on failure.
        EnvironmentGuard.getInstance(context);
        return EnvironmentGuard.maskFlags(EnvironmentGuard.flagPackage);
    }

    /**
     * 비밀번호로 만든 키와 인증서로 데이터를 처리한다
     *
     * @param certData     인증서 데이터
     * @param plainData    원본 데이터
     * @param passwordData 비밀번호 데이터
     * @return 처리된 데이터
     */
    public byte[] cmsSign(final CertificateData certData, byte[] plainData, byte[] passwordData) throws SecureException
    {
        byte[] keyBlob = null;
        try
        {
            // A missing or empty password fails with -8501, one of the codes
            // SecureException.getMessage looks up directly from the provider.
            if (passwordData == null || passwordData.length == 0)
            {
                throw new SecureException(-8501);
            }

            keyBlob = buildKeyBlob(certData, passwordData);
            return CmsSigner.sign(certData, plainData, keyBlob);
        }
        catch (SecureException e)
        {
            throw e;
        }
        finally
        {
            // Runs on success and on failure alike, so the password-derived blob is handed to wipe
            // whether or not signing worked.
            CryptoUtils.wipe(keyBlob);
        }
    }

    public ArrayList getResults() throws SecureException
    {
        // Rescans on every call, so the results reflect the current files and filter lists.
        this.load();

        return this.results;
    }

    public int getFlags()
    {
        return this.storageFlags;
    }

    public byte[] getRandom(final CertificateData certData, byte[] passwordData) throws SecureException
    {
        SafeMessageDecryptor cryptoTransformer = new SafeMessageDecryptor();

        byte[] keyBlob = null;

        try
        {
            // Unlike cmsSign, the password is not checked for null or empty here; the key file
            // comes from CertificateData.readFile, and decryptOrNull's result is returned as is.
            keyBlob = buildKeyBlob(certData, passwordData);
            return cryptoTransformer.decryptOrNull(certData.readFile(), keyBlob);
        }
        catch (SecureException e)
        {
            throw e;
        }
        finally
        {
            CryptoUtils.wipe(keyBlob);
        }
    }

    public void load() throws SecureException
    {
        try
        {
            // Results are rebuilt from scratch; with both 0x01 and 0x02 set, the default and then
            // the full collection are appended in that order.
            this.results = new ArrayList();
            List temp = null;

            if ((this.storageFlags & 0x01) != 0)
            {
                temp = (List) CertStore.collectDefaultCerts(BaseStore.context, this.candidates);

                if (temp != null && temp.size() > 0)
                {
                    this.results.addAll(temp);
                }
            }
            if ((this.storageFlags & 0x02) != 0)
            {
                temp = (List) CertStore.collectAllCerts(BaseStore.context, this.candidates);

                if (temp != null && temp.size() > 0)
                {
                    this.results.addAll(temp);
                }
            }

            // filterValid runs before the three list filters, and only when sortEnabled is set.
            if (this.sortEnabled)
            {
                this.results = CertStore.filterValid(this.results);
            }
            this.results = CertStore.filterByName(this.results, this.storagePaths);
            this.results = CertStore.filterByIssuer(this.results, this.fallbackPaths);
            this.results = CertStore.filterBySubject(this.results, this.excludePaths);
        }
        catch (Exception e)
        {
            DebugLog.logException(e);
            // Any failure, SecureException included, is logged and replaced by code -8062.
            throw new SecureException(-8062);
        }
    }

    /**
     * 저장 위치에 인증서 파일을 저장한다
     */
    public boolean saveFiles(byte[] certData, byte[] keyData) throws IOException
    {
        // Writes into the directory last chosen by setStorageMode.
        return SecureStore.saveCertificateSimple(this.storageDir, certData, keyData, BaseStore.context);
    }

    /**
     * 두 인증서 세트를 모두 저장한다
     */
    public boolean saveAll(byte[] certData, byte[] keyData, byte[] infoData, byte[] policyData) throws IOException
    {
        boolean result = SecureStore.saveCertificateSimple(this.storageDir, certData, keyData, BaseStore.context);
        // The second pair, with infoData as the certificate and policyData as the key, is written
        // only if the first save succeeded, because && short-circuits.
        result = result && SecureStore.saveCertificate(this.storageDir, infoData, policyData, BaseStore.context);
        return result;
    }

    /**
     * 파일 검색(load 명령) 시 스캔 위치를 저장한다.
     */

    public void setStorageFlags(int flags)
    {
        this.storageFlags = flags;

        // The candidate list is rebuilt on each call, so clearing bits 0x04 and 0x08 leaves load
        // with no directories to scan.
        this.candidates = new ArrayList();

        // 인증서 위치가 내부 메모리 이면
        if ((this.storageFlags & 0x04) > 0)
        {
            this.candidates.add(CertStore.buildPath(XorCodec.xorString(""), BaseStore.context));
        }

        // 인증서 위치가 외부 메모리 이면
        if ((this.storageFlags & 0x08) > 0)
        {
            this.candidates.add(CertStore.resolvePath(Environment.getExternalStorageState(), StringDecoder.decode(""), BaseStore.context));
        }
    }

    /**
     * 파일 저장 시 저장 위치 설정
     */

    public void setStorageMode(int mode)
    {
        // Only mode 0x04 selects the internal path; any other value, such as 8 from the
        // constructor, selects the external one.
        this.storageDir = (mode == 0x04) ? CertStore.buildPath(XorCodec.xorString(""), BaseStore.context)
                : CertStore.resolvePath(Environment.getExternalStorageState(), StringDecoder.decode(""), BaseStore.context);
    }
}
