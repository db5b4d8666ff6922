package com.fenvador.domainservices;

public final class R {

    public static final class string {

        /** The name of the library. */
        public static final int acm__library_name = 2131230805;

        /** The name of the library. */
        public static final int dsc__library_name = 2131230835;

        /** The name of the library. */
        public static final int nwa__library_name = 2131230863;

    }

}
