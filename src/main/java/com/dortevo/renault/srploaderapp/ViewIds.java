package com.dortevo.renault.srploaderapp;

import com.privalix.android.rnw.R;

public final class ViewIds {
    public static final int idInput = R.id.srpIdInput;
    public static final int pinInput = R.id.srpPinInput;
    public static final int usernameDropdown = R.id.srpUsernameDropdown;
    public static final int runButton = R.id.srpRunButton;
    public static final int lockImage = R.id.srpLockImage;
    public static final int arrowIndicator = R.id.srpArrowIndicator;
    public static final int saltField = R.id.srpSaltField;
    public static final int copySalt = R.id.srpCopySalt;
    public static final int pasteSalt = R.id.srpPasteSalt;
    public static final int bInput = R.id.srpBInput;
    public static final int copyB = R.id.srpCopyB;
    public static final int pasteB = R.id.srpPasteB;
    public static final int aText = R.id.srpAText;
    public static final int copyA = R.id.srpCopyA;
    public static final int proofText = R.id.srpProofText;
    public static final int copyProof = R.id.srpCopyProof;
    public static final int verifierText = R.id.srpVerifierText;
    public static final int copyVerifier = R.id.srpCopyVerifier;
}
