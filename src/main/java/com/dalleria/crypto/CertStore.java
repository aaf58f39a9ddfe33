package com.dalleria.crypto;

import android.content.Context;
import android.os.Environment;

import app.secure.CertificateData;
import app.secure.CryptoUtils;
import app.secure.DebugLog;
import app.secure.SecureException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class CertStore implements StorageCheck {

    private static Vector loadCerts(String path)
            throws Exception {

        File dir = new File(path);
        Vector certs = new Vector();
        if (dir.exists()) {
            String fileList[] = dir.list();
            if (fileList == null) {
                throw new Exception();
            }
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].indexOf(".cer") != -1) {
                    String certPath = new StringBuilder().insert(0, path).append("/").append(fileList[i]).toString();
                    String keyPath = certPath.replace(".cer", ".key");
                    try {
                        byte cert[] = CryptoUtils.readFileBytes(certPath);
                        certs.addElement(new CertificateData(cert, path, certPath, keyPath));
                    } catch (Exception e) {
                    }
                }
            }
        }
        return certs;
    }

    public static ArrayList filterValid(Iterable certs)
    {
        ArrayList validCerts = new ArrayList();
        Iterator it = certs.iterator();
        while (it.hasNext())
        {
            
            CertificateData cert = (CertificateData)it.next();
            if(cert.getExpiredImg() > -1){
                 validCerts.add(cert); 
            }
        }
        return validCerts;
    }

    private static List loadCertsFromDir(String certDirPath)
            throws IOException
    {
        File baseDir = new File(certDirPath);
        String subDirNames[] = baseDir.list();
        if (subDirNames == null || subDirNames.length == 0)
            return null;

        List certList = new ArrayList();
        for (String subDirName : subDirNames) {
            File subDir = new File(new StringBuilder().insert(0, certDirPath).append("/").append(subDirName).toString());
            if (!subDir.isDirectory())
                continue;

            String derPath = new StringBuilder().insert(0, certDirPath).append("/").append(subDirName)
                    .append("/signCert.der").toString();
            File derFile = new File(derPath);
            if (!derFile.exists())
                continue;

            try {
                byte derBytes[] = CryptoUtils.readFileBytes(derPath);
                if (derBytes == null || derBytes.length == 0)
                    continue;

                CertificateData certData = new CertificateData(derBytes,
                        new StringBuilder()
                        .insert(0, certDirPath)
                        .append("/")
                        .append(subDirName).append("/")
                        .toString()
                );
                boolean isValid = certData.isValid();
                if (isValid && certData.isDeviceAllowed())
                    certList.add(certData);
            } catch (SecureException e) {
                DebugLog.logException(e);
            }
        }

        return certList;
    }

    private static String[] defaultIssuers()
    {
        return (new String[] {
            "KISA", "yessign", "SignKorea", "KICA", "CrossCert", "TradeSign", "", 
            "INIPASS"
        });
    }

    public static ArrayList filterByIssuer(ArrayList certs, String names[])
            throws SecureException
    {
        if (names == null || names.length == 0)
            return certs;

        ArrayList filtered = new ArrayList();
        for (int index = 0; index < certs.size(); index++) {
            CertificateData certData = (CertificateData)certs.get(index);
            for (int p = 0; p < names.length; p++
                    ) {
                String serString = certData.getSerial();
                if (serString.toLowerCase().equals(names[p].toLowerCase()))
                    filtered.add(certData);
            }

        }

        return filtered;
    }

    public static String buildPath(String gubun, Context context){
        return resolvePath(gubun, "/", context);
    }

    public static String resolvePath(String gubun, String suffix, Context context)
    {
        if (!suffix.endsWith("/"))
            suffix = new StringBuilder().insert(0, suffix).append("/").toString();
        if (!suffix.startsWith("/"))
            suffix = new StringBuilder().insert(0, "/").append(suffix).toString();
        return new StringBuilder().insert(0, !"mounted".equals(gubun) ? context.getApplicationInfo().dataDir :
                Environment.getExternalStorageDirectory().getPath()).append(suffix).toString();
    }

    public static Iterable collectCerts(Context context, ArrayList vid, String condition)
            throws SecureException, IOException {
        List<CertificateData> certList = new ArrayList<>();
        if (condition.equals("NPKI")) {
            Iterator<String> vidIter = vid.iterator();
            while (vidIter.hasNext()) {
                String baseIssuerPath = vidIter.next();
                ensureDirs(baseIssuerPath, context);
                String[] issuers = defaultIssuers();
                int idx = 0;
                while (idx < issuers.length) {
                    String issuer = issuers[idx];
                    String fullPath = new StringBuilder().insert(0, baseIssuerPath).append(condition).append("/").append(issuer)
                            .toString();
                    String userDirPath = findUserDir(fullPath);
                    List issuerCertList = loadCertsFromDir(userDirPath);
                    if (issuerCertList != null) {
                        certList.addAll(issuerCertList);
                    }
                    idx = idx + 1;
                }
            }
        } else if (condition.equals("GPKI")) {
            Iterator<String> vidIter = vid.iterator();
            while (vidIter.hasNext()) {
                String issuerBasePath = vidIter.next();
                ensureDirs(issuerBasePath, context);
                try {
                    String class2Path = new StringBuilder().insert(0, issuerBasePath).append("/").append(condition).append("/").append("Certificate").append("/")
                            .append("class2").toString();
                    List class2CertList = loadCerts(class2Path);
                    if (class2CertList != null) {
                        Iterator<CertificateData> class2CertIter = class2CertList.iterator();
                        while (class2CertIter.hasNext()) {
                            CertificateData cert2 = class2CertIter.next();
                            if (cert2.isValid()) {
                                certList.add(cert2);
                            }
                        }
                    }
                    String class1Path = new StringBuilder().insert(0, issuerBasePath).append("/").append(condition).append("/").append("Certificate").append("/")
                            .append("class1").toString();
                    List class1CertList = loadCerts(class1Path);
                    if (class1CertList != null) {
                        Iterator<CertificateData> class1CertIter = class1CertList.iterator();
                        while (class1CertIter.hasNext()) {
                            CertificateData cert1 = class1CertIter.next();
                            if (cert1.isValid()) {
                                certList.add(cert1);
                            }
                        }
                    }
                } catch (Exception e) {
                    new ArrayList<>();
                }
            }
        }

        return certList;
    }

    public static Iterable collectAllCerts(Context context, ArrayList vid)throws SecureException, IOException
    {
        return collectCerts(context, vid, "GPKI");
    }

    public static Iterable collectDefaultCerts(Context context, ArrayList vid)
            throws SecureException, IOException
    {
        return collectCerts(context, vid, "NPKI");
    }

    public static String findUserDir(String dirPath){
        String userDirPath = null;
        File dir = new File(dirPath);
        String[] list = dir.list();
        if (list != null && list.length > 0) {
            for (String str : list) {
                if (str.equalsIgnoreCase("USER")){
                    userDirPath = dir + "/" + str;
                }
            }
        }
        if (userDirPath == null) {
            userDirPath  = dir + "/" + "USER";
        }
        return userDirPath;
    }

    public static void ensureDirs(String baseConfigPath, Context context){
        File configDir = new File(new StringBuilder().insert(0, baseConfigPath).append("/").append("NPKI").toString());
        if (!configDir.exists()) {
            configDir.mkdirs();
        }

        String[] issuerNames = defaultIssuers();
        int issuerCount = issuerNames.length;

        int idx = 0;
        while (idx < issuerCount) {
            String issuerName = issuerNames[idx];
            File issuerDir = new File(new StringBuilder().insert(0, baseConfigPath).append("/").append("NPKI").append("/").append(issuerName).toString());
            if (!issuerDir.exists()) {
                issuerDir.mkdirs();
            }
            idx++;
        }

        File userDir = new File(new StringBuilder().insert(0, baseConfigPath).append("/").append("GPKI").toString());
        if (!userDir.exists()) {
            userDir.mkdirs();
        }

        File certDir = new File(new StringBuilder().insert(0, baseConfigPath).append("/").append("GPKI").append("/").append("Certificate").toString());
        if (!certDir.exists()) {
            certDir.mkdirs();
        }

        File class1Dir = new File(new StringBuilder().insert(0, baseConfigPath).append("/").append("GPKI").append("/").append("Certificate")
                .append("/").append("class1").toString());
        if (!class1Dir.exists()) {
            class1Dir.mkdirs();
        }

        File class2Dir = new File(new StringBuilder().insert(0, baseConfigPath).append("/").append("GPKI").append("/").append("Certificate")
                .append("/").append("class2").toString());
        if (!class2Dir.exists()) {
            class2Dir.mkdirs();
        }
    }

    public static ArrayList filterByName(ArrayList certs, String names[])
    {
        if (names == null || names.length == 0)
            return certs;

        ArrayList filtered = new ArrayList();
        
        for (Iterator<CertificateData> it = certs.iterator(); it.hasNext();) {
            CertificateData certData = it.next();
            String[] nameList = names;
            int j = names.length;
            for (int i = 0; i < j; i++) {
            	String name = nameList[i];

                String certName = certData.getVendor();

                if (certName.toLowerCase().equals(name.toLowerCase())){
                    filtered.add(certData);
                }
            }

		}

        return filtered;
    }

    public static ArrayList filterBySubject(ArrayList certs, String subjects[])
    {
        if (subjects == null || subjects.length == 0)
            return certs;
        ArrayList filtered = new ArrayList();
        Iterator<CertificateData> certIt = certs.iterator();
        while (certIt.hasNext())
        {
            CertificateData certData = certIt.next();
            int j = subjects.length;
            for (int k= 0;k<j;k++ ) 
            {
                String subjectCert = subjects[k];
                String subjectStorage = certData.getPolicy();
                if (subjectStorage.toLowerCase().equals(subjectCert.toLowerCase())){
                    filtered.add(certData);
                }
            }
        }

        return filtered;
    }

}
