/*
 * Stand-in for the ExplosionField effect library, which no registry here serves; its renderer is
 * not rebuilt. explode() leaves the view hidden, as the effect does once it has run.
 */
package tyrantgit.explosionfield;

import android.app.Activity;
import android.view.View;

public final class ExplosionField {

    private ExplosionField() {
    }

    public static ExplosionField attach2Window(Activity activity) {
        return new ExplosionField();
    }

    public void explode(View view) {
        view.setVisibility(View.INVISIBLE);
    }
}
