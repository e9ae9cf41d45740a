/*
 * Registers a JCA provider named "AndroidKeyStore" in the JVM, so code asking for that key store
 * or for an AES key generator from it gets working objects. Generator makes a 256-bit AES key
 * through SunJCE and files it in a static map under the alias from its KeyGenParameterSpec. Store
 * reads, lists and removes entries of that same map. install must run before such code looks the
 * provider up. Keys stay in the map for the life of the class, across tests, unless deleted.
 */
package com.lorneza.app.fragment.trade;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

import android.security.keystore.KeyGenParameterSpec;

/** The phone's "AndroidKeyStore" (absent from the JVM): AES keys generated under an alias and kept in memory. */
public final class FakeAndroidKeyStore extends Provider {
    /**
     * Shared by Generator and Store and keyed by alias; entries made in one test stay visible in
     * later tests.
     */
    static final Map<String, Key> KEYS = new ConcurrentHashMap<>();

    private FakeAndroidKeyStore() {
        // The name must be exactly "AndroidKeyStore", the provider name callers pass to
        // KeyStore.getInstance and KeyGenerator.getInstance.
        super("AndroidKeyStore", "1.0", "test stand-in of the device key store");
        // The JCA creates the SPI classes named here by reflection, so both nested classes must
        // stay public with public no-argument constructors.
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", Generator.class.getName());
    }

    public static void install() {
        // Only adds the provider when none of that name exists, so repeated calls from several
        // tests add it once.
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new FakeAndroidKeyStore());
        }
    }

    public static final class Generator extends KeyGeneratorSpi {
        private String alias;

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            // Any other spec type throws ClassCastException; the alias set here is where the next
            // generated key is stored.
            alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
        }

        /**
         * These forms leave the alias unchanged, so a key made afterwards goes under the previous
         * alias. On a fresh generator the alias is null, which the map rejects.
         */
        @Override
        protected void engineInit(SecureRandom random) {
        }

        @Override
        protected void engineInit(int keysize, SecureRandom random) {
        }

        @Override
        protected SecretKey engineGenerateKey() {
            try {
                KeyGenerator aes = KeyGenerator.getInstance("AES", "SunJCE");
                // The size is fixed at 256 bits whatever the spec asks for.
                aes.init(256);
                SecretKey key = aes.generateKey();
                KEYS.put(alias, key);
                return key;
            } catch (Exception e) {
                // Any failure, a null alias included, comes out unchecked as
                // IllegalStateException.
                throw new IllegalStateException(e);
            }
        }
    }

    public static final class Store extends KeyStoreSpi {
        /**
         * Passwords are ignored; an unknown alias yields null.
         */
        @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
        /**
         * No certificates are kept: lookups return null, and certificate entries and raw-byte key
         * entries are dropped.
         */
        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
        @Override public Certificate engineGetCertificate(String alias) { return null; }
        @Override public Date engineGetCreationDate(String alias) { return null; }
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { KEYS.put(alias, key); }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { }
        @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
        @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
        @Override public int engineSize() { return KEYS.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String cert) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        /**
         * Load and store do nothing, so KeyStore.load(null) succeeds and all contents live only in
         * the map.
         */
        @Override public void engineStore(OutputStream stream, char[] password) { }
        @Override public void engineLoad(InputStream stream, char[] password) { }
    }
}
