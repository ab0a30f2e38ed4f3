package br.com.fennofen.framework;

public final class R {
    public static final class drawable {
        public static final int asterisco = 2130837505;
        public static final int ic_launcher = 2130837515;
        public static final int lupa_asterisco = 2130837522;
    }
}
