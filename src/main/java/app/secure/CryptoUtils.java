package app.secure;

import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.dalleria.crypto.Base64;
import com.dalleria.crypto.BlockDecryptor;
import com.dalleria.crypto.CipherEngine;
import com.dalleria.crypto.HexCodec;
import com.dalleria.crypto.IntArrays;
import com.dalleria.crypto.MessageResolver;
import com.dalleria.crypto.PemEncoder;
import com.dalleria.crypto.RandomBytesGenerator;
import com.dalleria.crypto.Unscrambler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.UUID;

public final class CryptoUtils {

    private static final byte[] MASKED_KEY = {};
    private static MessageResolver provider;

    static byte[] xorWithKey(byte[] data) {
        byte[] key = {};
        byte[] out = new byte[data.length];
        int k = 0;

        for (int i = 0; i < data.length; i++) {
            if (k >= 16) {
                k = 0;
            }
            out[i] = (byte) (data[i] ^ key[k]);
            k++;
        }

        return out;
    }

    private static byte[] applyCipher(byte[] privateKey) {
        byte[] salt = {};
        byte[] iv = null;

        CipherEngine engine = new CipherEngine();
        try {
            iv = engine.pbkdf2(privateKey, salt, 1024, 16);
        } catch (SecureException e) {
            iv = null;
        }
        return iv;
    }

    public static String encodeToString(byte[] data, int mode) throws SecureException {
        if (data != null) {
            String result;
            switch (mode) {
                case 3:
                    result = new String(Base64.encode(data));
                    break;
                case 2:
                    result = HexCodec.toHexLower(data);
                    break;
                case 1:
                    result = HexCodec.toHexUpper(data);
                    break;
                case 4:
                    result = PemEncoder.encodePem("", data);
                    break;
                default:
                    throw new SecureException(-8907);
            }
            return result;
        } else {
            return null;
        }
    }

    public static boolean fileExists(String path) {
        if (path == null) {
            return false;
        } else {
            File file = new File(path);
            return file.isFile();
        }
    }

    public static char digitForRadix(int value, int radix) {
        if (value < radix && value >= 0 && radix >= 2 && radix <= 36) {
            return (char) (value < 10 ? value + 48 : value + 87);
        } else {
            return '\u0000';
        }
    }

    public static byte[] randomBytes(int length) throws SecureException {
        RandomBytesGenerator rng = new RandomBytesGenerator();
        return rng.generateRandomBytes(length);
    }

    public static byte[] encrypt(byte[] data, byte[] key) throws SecureException {
        return processCipher(data, key, false);
    }

    public static byte[] processCipher(byte[] data, byte[] key, boolean raw) throws SecureException {
        if (data == null || data.length == 0) {
            throw new SecureException(-8922);
        }

        if (key == null || key.length == 0) {
            throw new SecureException(-8002);
        }

        byte[] scrambledKey = xorWithKey(MASKED_KEY);
        byte[] keyToUse;

        if (raw) {
            keyToUse = new byte[data.length];
            System.arraycopy(data, 0, keyToUse, 0, data.length);
        } else {
            keyToUse = applyCipher(data);
        }

        BlockDecryptor decryptor = new BlockDecryptor();
        byte[] result;
        byte[] decrypted = null;

        try {
            decrypted = decryptor.decryptBlock(key, scrambledKey, keyToUse);
            int len = 0;

            // The output is zero-terminated.
            while (len < decrypted.length && decrypted[len] != 0) {
                len++;
            }

            result = new byte[len];
            System.arraycopy(decrypted, 0, result, 0, len);
            wipe(decrypted);
        } catch (SecureException e) {
            DebugLog.logException(e);
            throw new SecureException(-8923);
        } finally {
            wipe(scrambledKey);
            wipe(keyToUse);
        }

        return result;
    }

    public static MessageResolver getProvider() {
        if (provider == null) {
            provider = MessageResolver.defaultInstance;
        }
        return provider;
    }

    public static String getDeviceId2() throws SecureException {
        String id = null;
        try {
            int apiLevel = Build.VERSION.SDK_INT;
            if (apiLevel >= Build.VERSION_CODES.Q) {
                File idFile = new File(BaseStore.context.getApplicationInfo().dataDir + IntArrays.flipChars(""));
                if (idFile.exists()) {
                    BufferedReader reader = new BufferedReader(new FileReader(idFile));
                    id = reader.readLine();
                    reader.close();
                } else {
                    id = UUID.randomUUID().toString();
                    FileWriter writer = new FileWriter(idFile);
                    writer.write(id);
                    writer.close();
                }
            } else if (apiLevel >= Build.VERSION_CODES.O) {
                TelephonyManager telephony = (TelephonyManager) BaseStore
                    .context.getSystemService(Unscrambler.unscramble(""));
                id = telephony.getImei();
                if (id == null || id.length() == 0) {
                    id = telephony.getMeid();
                }
                File idFile = new File(BaseStore.context.getApplicationInfo().dataDir + IntArrays.flipChars(""));
                if (!idFile.exists() && id != null) {
                    FileWriter writer = new FileWriter(idFile);
                    writer.write(id);
                    writer.close();
                }
            } else {
                id = ((TelephonyManager) BaseStore.context.getSystemService(Unscrambler.unscramble("")))
                    .getDeviceId();
            }

            if (id == null || id.length() == 0) {
                id = Settings.Secure.getString(BaseStore.context.getContentResolver(), IntArrays.flipChars(""));
            }
        } catch (SecurityException e) {
            throw new SecureException(-8951, e.getMessage());
        } catch (Exception e) {
            throw new SecureException(-8003);
        }

        return id;
    }

    public static boolean isDerEncoded(byte[] data) {
        byte[] derPrefix = {0x30, (byte) 0x82};
        return startsWith(data, new byte[]{}) || startsWith(data, derPrefix);
    }

    public static byte[] readFileBytes(String path) throws IOException {
        if (path != null && path.length() != 0) {
            File file = new File(path);
            if (!file.exists()) {
                throw new IOException(IntArrays.flipChars(""));
            } else {
                int length = (int) file.length();
                if (length != 0) {
                    byte[] bytes = new byte[length];
                    FileInputStream fis = new FileInputStream(path);
                    fis.read(bytes);
                    fis.close();
                    return bytes;
                } else {
                    return null;
                }
            }
        } else {
            throw new IOException(Unscrambler.unscramble(""));
        }
    }

    public static void wipe(byte[] data) {
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.length; i++) {
            data[i] = 0;
        }
    }

    public static void writeFile(String path, byte[] data, boolean append) throws IOException {
        FileOutputStream fos = new FileOutputStream(path, append);
        fos.write(data);
        fos.close();
    }

    public static boolean startsWith(byte[] data, byte[] prefix) {
        if (data == null) {
            return false;
        } else if (prefix.length > data.length) {
            return false;
        } else {
            for (int i = 0; i < prefix.length; i++) {
                if (prefix[i] != data[i]) {
                    return false;
                }
            }
            return true;
        }
    }
}
