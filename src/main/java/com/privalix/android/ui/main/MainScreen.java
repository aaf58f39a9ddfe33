/*
 * Lists the screens of the main area and hands out one Fragment per screen. Each constant's
 * createFragment and createFragmentWithArguments delegate to getFragment. getFragment keeps each
 * fragment in a static field of its own and builds it only on the first request, so later calls
 * for the same screen return that same object for as long as the enum class stays loaded. getTag
 * gives a string label per screen, and MAIN and MAIN_EV both return "MAIN".
 */
package com.privalix.android.ui.main;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.privalix.android.ui.main.benefit.BenefitFragment;
import com.privalix.android.ui.main.home.HomeFragment;
import com.privalix.android.ui.main.menu.AllMenuFragment;
import com.privalix.android.ui.main.qna.QnaFragment;
import com.privalix.android.ui.main.routePlaner.RoutePlannerFragment;

import kotlin.NoWhenBranchMatchedException;

public enum MainScreen {
    /**
     * Every constant repeats the same three bodies; only its tag and the cache slot chosen in
     * getFragment differ.
     */
    HOME {
        @Override
        public Fragment createFragment() {
            return getFragment(this);
        }

        @Override
        public Fragment createFragmentWithArguments(Bundle bundle) {
            // The arguments go onto the shared cached instance, so a bundle given here replaces
            // one set by an earlier call for every holder of that fragment. A null bundle leaves
            // earlier arguments in place: calling with bundle A and then with null keeps A.
            Fragment result = getFragment(this);
            // getFragment never returns null for these constants, so in practice only a null
            // bundle skips setArguments.
            if (!(bundle == null || result == null)) {
                // AndroidX throws IllegalStateException from setArguments once the fragment is
                // added and its state saved; because the instance is shared, this call must come
                // before that point.
                result.setArguments(bundle);
            }
            return result;
        }

        @Override
        public String getTag() {
            return "HOME";
        }
    },
    MAIN {
        @Override
        public Fragment createFragment() {
            return getFragment(this);
        }

        @Override
        public Fragment createFragmentWithArguments(Bundle bundle) {
            Fragment result = getFragment(this);
            if (!(bundle == null || result == null)) {
                result.setArguments(bundle);
            }
            return result;
        }

        @Override
        public String getTag() {
            return "MAIN";
        }
    },
    MAIN_EV {
        @Override
        public Fragment createFragment() {
            return getFragment(this);
        }

        @Override
        public Fragment createFragmentWithArguments(Bundle bundle) {
            Fragment result = getFragment(this);
            if (!(bundle == null || result == null)) {
                result.setArguments(bundle);
            }
            return result;
        }

        @Override
        public String getTag() {
            // This is the same tag as MAIN, even though getFragment gives this screen its own
            // MainEvCarFragment instance, so a lookup by "MAIN" may find either one.
            return "MAIN";
        }
    },
    MAIN_NO_CAR {
        @Override
        public Fragment createFragment() {
            return getFragment(this);
        }

        @Override
        public Fragment createFragmentWithArguments(Bundle bundle) {
            Fragment result = getFragment(this);
            if (!(bundle == null || result == null)) {
                result.setArguments(bundle);
            }
            return result;
        }

        @Override
        public String getTag() {
            return "MAIN_NO_CAR";
        }
    },
    ROUTE_PLANNER {
        @Override
        public Fragment createFragment() {
            return getFragment(this);
        }

        @Override
        public Fragment createFragmentWithArguments(Bundle bundle) {
            Fragment result = getFragment(this);
            if (!(bundle == null || result == null)) {
                result.setArguments(bundle);
            }
            return result;
        }

        @Override
        public String getTag() {
            return "ROUTE_PLANNER";
        }
    },
    BENEFIT {
        @Override
        public Fragment createFragment() {
            return getFragment(this);
        }

        @Override
        public Fragment createFragmentWithArguments(Bundle bundle) {
            Fragment result = getFragment(this);
            if (!(bundle == null || result == null)) {
                result.setArguments(bundle);
            }
            return result;
        }

        @Override
        public String getTag() {
            return "BENEFIT";
        }
    },
    MENU {
        @Override
        public Fragment createFragment() {
            return getFragment(this);
        }

        @Override
        public Fragment createFragmentWithArguments(Bundle bundle) {
            Fragment result = getFragment(this);
            if (!(bundle == null || result == null)) {
                result.setArguments(bundle);
            }
            return result;
        }

        @Override
        public String getTag() {
            return "MENU";
        }
    },
    QNA {
        @Override
        public Fragment createFragment() {
            return getFragment(this);
        }

        @Override
        public Fragment createFragmentWithArguments(Bundle bundle) {
            Fragment result = getFragment(this);
            if (!(bundle == null || result == null)) {
                result.setArguments(bundle);
            }
            return result;
        }

        @Override
        public String getTag() {
            return "QNA";
        }
    };
    
    /**
     * There is one slot per constant, each null until first requested through getFragment. They
     * are static, so the instances outlive any single caller and are shared by all of them.
     */
    private static Fragment benefitFragment;
    private static Fragment homeFragment;
    private static Fragment mainEvFragment;
    private static Fragment mainFragment;
    private static Fragment mainNoCarFragment;
    private static Fragment menuFragment;
    private static Fragment qnaFragment;
    private static Fragment routePlannerFragment;

    /**
     * Returns the cached fragment for this screen; repeated calls give the same instance.
     */
    public abstract Fragment createFragment();

    public abstract Fragment createFragmentWithArguments(Bundle bundle);

    /**
     * A fixed label per constant that is not unique, since MAIN and MAIN_EV share one.
     */
    public abstract String getTag();

    // Returns the cached fragment for the screen, creating it on first use
    public final Fragment getFragment(MainScreen _enum) {
        // The case depends only on the argument, not on the constant the method is called on, so
        // HOME.getFragment(MENU) returns the menu fragment; the constants always pass this.
        switch (_enum) {
            case HOME:
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                }
                return homeFragment;
            case MAIN:
                if (mainFragment == null) {
                    mainFragment = new MainFragment();
                }
                return mainFragment;
            case MAIN_EV:
                if (mainEvFragment == null) {
                    mainEvFragment = new MainEvCarFragment();
                }
                return mainEvFragment;
            case MAIN_NO_CAR:
                if (mainNoCarFragment == null) {
                    mainNoCarFragment = new MainNoCarFragment();
                }
                return mainNoCarFragment;
            case ROUTE_PLANNER:
                if (routePlannerFragment == null) {
                    routePlannerFragment = new RoutePlannerFragment();
                }
                return routePlannerFragment;
            case BENEFIT:
                if (benefitFragment == null) {
                    benefitFragment = new BenefitFragment();
                }
                return benefitFragment;
            case MENU:
                if (menuFragment == null) {
                    menuFragment = new AllMenuFragment();
                }
                return menuFragment;
            case QNA:
                if (qnaFragment == null) {
                    qnaFragment = new QnaFragment();
                }
                return qnaFragment;
            // This is reached only by a constant with no case above. All eight constants have one,
            // so adding a constant needs a case and a cache field here.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
