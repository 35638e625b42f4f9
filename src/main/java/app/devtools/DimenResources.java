/*
 * Copies one dimension resource id into a constant when the class is initialized.
 */
package app.devtools;

import com.bratetia.gaj.R;

/**
 * Side of the cookie QR code.
 */
public final class DimenResources {

    public static final int qrCodeSize = R.dimen.qrcode_size;

}
