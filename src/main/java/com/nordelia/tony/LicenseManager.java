/*
 * Decides whether the application runs registered or in trial mode and holds that state in static
 * fields. checkRegistration tries a license file, then system and then user preferences. Each
 * candidate is loaded into the pending fields (userName, transactionId, copiesCount,
 * pendingLicenseKey), which the four field objects also read and write. It becomes the
 * registration only if isValidLicense accepts it. Without a valid license, the trial days left are
 * computed from a stored first-run time and the reminder is shown. Preferences go to the system
 * node while writes there succeed, and otherwise to the user node.
 */
package com.nordelia.tony;

import java.io.File;
import java.math.BigInteger;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.prefs.Preferences;

import com.nordelia.pitch.Complex;

public final class LicenseManager
{
  /**
   * A key is raised to this exponent modulo this modulus, and the low-order bytes of the result
   * must match hashes of the other license fields.
   */
  private static BigInteger licenseModulus = new BigInteger("87ed721a55757347da599b825fd10fff", 16),
                            licenseExponent = new BigInteger("7", 16);

  /**
   * Transaction IDs refused whatever the key, compared ignoring case.
   */
  static private String blockedSerials[] = new String[] { "GJA083", "CH6QNJ4DTPY2" };
  
  static boolean registered = false;
  /**
   * Stays -1 until checkRegistration computes it; RegistrationDialog and RemindLaterAction read it
   * to choose their wording.
   */
  static int trialDaysLeft = -1;
  static String registeredUser = "";
  static String registeredTransactionId = "";
  static int copiesLicensed = 1;
  static BigInteger registeredLicenseKey = null;
  
  private static RegistrationDialog trialDialog = null;
  private static LicenseDialog licenseDialog = null;

  /**
   * Pending values are edited by the dialog fields and filled by the loaders; they are copied to
   * the registered fields only after validation.
   */
  static String userName = null;
  static AbstractTextParameter userNameField = new UserNameField("User name");
  
  static String transactionId = null;
  static AbstractTextParameter transactionIdField = new TransactionIdField("Transaction ID");
  
  static int copiesCount = 1;
  static IntOption copiesField = new CopiesField("Copies licensed");
  
  static BigInteger pendingLicenseKey = null;
  static HexParameter licenseKeyField = new LicenseKeyField("License Key", 128);
  
  private static OptionStore fieldGroup = null;
  
  private static int trialDays = 30;
  
  /**
   * systemNode starts null and is resolved lazily by getSystemNode or storePref.
   */
  private static Preferences userPrefs = AppInfo.getUserPrefs(), systemNode = null;
  
  /**
   * prefsWritable turns false after the first failed system-node write or removal; from then on
   * only user preferences are written.
   */
  private static boolean systemNodeChecked = false, prefsWritable = true;
  
  public static String getRegisteredUser()
  {
    if (registered) return registeredUser;
    return null;
  }

  /**
   * Returns true when registered or while trialDaysLeft is 0 or more, so the last day still
   * passes. trialDaysLeft is computed before the reminder because the dialog builds its text from
   * it on first creation. registered is read again afterwards in case the user registered from the
   * reminder.
   */
  public static boolean checkRegistration()
  {
    if (loadStoredLicense())
    {
      registered = true; return true;
    }
    trialDaysLeft = getTrialDaysRemaining();
    showTrialDialog();
    if ((registered == true) || (trialDaysLeft >= 0)) return true;
    return false;
  }

  public static void promptRegistration()
  {
    if (registered == true) showLicenseDialog();
    else showTrialDialog();
  }

  public static String getLicenseDescription()
  {
    if (registered == false) return null;
    return registeredUser + ", " + registeredTransactionId;
  }

  static private void showTrialDialog()
  {
    // Each dialog is created once and reused, so the reminder text reflects trialDaysLeft as it
    // was at first creation.
    if (trialDialog == null) trialDialog = new RegistrationDialog();
    trialDialog.showReminder();
  }

  public static void showLicenseDialog()
  {
    if (licenseDialog == null) licenseDialog = new LicenseDialog();
    licenseDialog.showDialog();
  }

  /**
   * Built on first use, for a file load or a clipboard paste; parsing into the group writes the
   * pending values through the four fields.
   */
  static OptionStore getFieldGroup()
  {
    if (fieldGroup == null)
    {
      fieldGroup = new OptionStore();
      fieldGroup.add(userNameField);
      fieldGroup.add(transactionIdField);
      fieldGroup.add(copiesField);
      fieldGroup.add(licenseKeyField);
    }
    return fieldGroup;
  }
    
  /**
   * Removes the stored keys from both preference nodes and resets the in-memory registration; the
   * license file is not touched.
   */
  public static void clearRegistration()
  {
    removePref("username");
    removePref("transactionid");
    removePref("copieslicensed");
    removePref("licensekey");
    registeredTransactionId = null;
    registeredUser = null;
    registeredLicenseKey = null;
    registered = false;
    copiesLicensed = 1;
  }
  
  private static boolean loadStoredLicense()
  {
    File file = AppInfo.getLicenseFile();
    if (file.exists())
    {
      try
      {
        // Pending fields are reset first so values from an earlier attempt cannot mix with the
        // file's; a field the file lacks stays null and fails validation.
        copiesCount = 1; pendingLicenseKey = null; userName = null; transactionId = null; 
        if (getFieldGroup().load(file) && (copiesCount > 0) && isValidLicense(pendingLicenseKey, userName, transactionId, copiesCount))
        {
          copiesLicensed = copiesCount; registeredLicenseKey = pendingLicenseKey;
          registeredUser = userName; registeredTransactionId = transactionId; return true;
        }
      }
      catch (Exception e) { /* ignore */ }
    }
    // Any failure reading the file falls through to the system node and then to user preferences;
    // each source counts only with a valid, positive copy count.
    if ((getSystemNode() != null) && loadFromPrefs(getSystemNode())) return true;
    if (loadFromPrefs(userPrefs)) return true;
    return false;
  }
  
  /**
   * copieslicensed marks that a license was stored. Missing keys default to "NONE", and since that
   * is not hexadecimal, BigInteger throws NumberFormatException, so a stored count without a key
   * returns false.
   */
  private static boolean loadFromPrefs(Preferences prefs)
  {
    String temporaryString = prefs.get("copieslicensed", null);
    if (temporaryString == null) return false;
    try
    {
      copiesCount = Integer.parseInt(temporaryString);
      pendingLicenseKey = new BigInteger(prefs.get("licensekey", "NONE"), 16);
      userName = prefs.get("username", "NONE");
      transactionId = prefs.get("transactionid", "NONE");
      if ((copiesCount > 0) && (isValidLicense(pendingLicenseKey, userName, transactionId, copiesCount)))
      {
        copiesLicensed = copiesCount; registeredLicenseKey = pendingLicenseKey;
        registeredUser = userName; registeredTransactionId = transactionId; return true;
      }
    }
    catch (NumberFormatException numberformatexception)
    {
      return false;
    }
    return false;
  }
  
  /**
   * Rejects null inputs, blocked IDs and expired temporary IDs. It then raises the key to
   * licenseExponent modulo licenseModulus and requires the ints read at 4, 8, 12 and 16 bytes from
   * the end of the result to equal four hashes of name, id and copies.
   */
  static boolean isValidLicense(BigInteger key, String name, String id, int copies)
  {
    if ((key == null) || (name == null) || (id == null)) return false;
    int i = 0;
    for (int j = blockedSerials.length; i < j; i++) {
      if (id.equalsIgnoreCase(blockedSerials[i])) {
        return false;
      }
    }
    // temporary licenses carry their expiration date as TEMPyyyymmdd
    if (id.startsWith("TEMP")) {
        try {
            // Characters 4–8 give the year, 8–10 the month (minus one, because GregorianCalendar
            // months start at 0) and 10–12 the day. Expiration is midnight of that day, so the
            // license fails from the start of the named day. An ID too short or not numeric there
            // throws, the error is ignored, and the key check alone decides.
            int year = Integer.parseInt(id.substring(4, 8));
            int month = Integer.parseInt(id.substring(8, 10));
            int date = Integer.parseInt(id.substring(10, 12));
            GregorianCalendar expiration = new GregorianCalendar(year, month - 1, date);
            if (expiration.compareTo(new GregorianCalendar()) < 0) return false;
        }
        catch (Exception e) {}
    }
    BigInteger test = key.modPow(licenseExponent, licenseModulus);
    byte[] testBytes = test.toByteArray();
    int length = testBytes.length;
    int goodKeyA = Complex.hashKeyA(name, id, copies);
    if (Complex.readBigEndianInt(testBytes, length - 4) != goodKeyA) return false;
    int goodKeyB = Complex.hashKeyB(name, id, copies);
    if (Complex.readBigEndianInt(testBytes, length - 8) != goodKeyB) return false;
    int goodKeyC = Complex.hashKeyC(name, id, copies);
    if (Complex.readBigEndianInt(testBytes, length - 12) != goodKeyC) return false;
    int goodKeyD = Complex.hashKeyD(name, id, copies);
    if (Complex.readBigEndianInt(testBytes, length - 16) != goodKeyD) return false;
    return true;
  }
  
  /**
   * Reads the first-run time stored under "trial", system node first. A missing or unparsable
   * value stores the current time and returns the full trial length, and a stored time in the
   * future returns -1.
   */
  private static int getTrialDaysRemaining()
  {
    long nowTime = (new Date()).getTime();
    long trialTime = 0L;
    String key = "trial";
    String trialTimePrefs = null;
    if (getSystemNode() != null) {
        trialTimePrefs = systemNode.get(key, null);
    }
    if (trialTimePrefs == null) trialTimePrefs = userPrefs.get(key, null);
    if (trialTimePrefs != null) {
        try {
            trialTime = Long.parseLong(trialTimePrefs);
        }
        catch (NumberFormatException e) { /* ignore */ }
    }
    if (trialTime == 0L) {
        storePref(key, Long.toString(nowTime));
        return trialDays;
    }
    if (nowTime < trialTime) return -1;
    // Whole elapsed hours plus 12, divided by 24, rounds to the nearest day: 35 hours gives 47/24
    // = 1, and 36 hours gives 48/24 = 2.
    int hours = (int)((nowTime - trialTime) / 3600000);
    // round to the nearest whole day
    hours += 12;
    int realDays = hours / 24;
    // More than 180 elapsed days restarts the trial from now, so the full 30 days are returned.
    if (realDays > 180) {
        storePref(key, Long.toString(nowTime));
        realDays = 0;
    }
    return trialDays - realDays;
  }
  
  private static Preferences getSystemNode()
  {
    // The system node is looked up once and used only if it already exists; a null result is
    // cached too, though storePref may set systemNode later.
    if (systemNodeChecked == false) {
        Preferences r = Preferences.systemRoot();
        try {
            if (r.nodeExists(AppInfo.getResourcePath())) systemNode = r.node(AppInfo.getResourcePath());
        }
        catch (Exception e) { /* ignore */ }
        systemNodeChecked = true;
    }
    return systemNode;
  }
  
  /**
   * Writes to the system node and reads the value back; a confirmed write returns without touching
   * user preferences. Any exception or mismatch disables system writes for the rest of the run and
   * stores the value in user preferences.
   */
  static void storePref(String key, String value)
  {
    String pref;
    if (prefsWritable)
    {
      if (systemNode == null) systemNode = AppInfo.getSystemPrefs();
      try
      {
        systemNode.put(key, value); systemNode.flush();
        pref = systemNode.get(key, null);
        if ((pref != null) && pref.equals(value)) return;
      }
      catch (Exception e) { /* ignore */ }
      prefsWritable = false;
    }
    userPrefs.put(key, value);
  }
  
  /**
   * Removes the key from both nodes; only an exception on the system node disables later system
   * writes.
   */
  private static void removePref(String key)
  {
    if (prefsWritable)
    {
      if (systemNode == null) systemNode = AppInfo.getSystemPrefs();
      try { systemNode.remove(key); }
      catch (Exception e) {prefsWritable = false; }
    }
    userPrefs.remove(key);
  }
}
