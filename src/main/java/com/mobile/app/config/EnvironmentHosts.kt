package com.mobile.app.config

/**
 * The backends the app can talk to. The main environments serve the member API; the Mosaic ones
 * serve the authentication journeys. The host is the base URL every request starts from; the
 * environment picker switches between them at run time.
 */
object EnvironmentHosts {

    /**
     * Each host keeps its trailing slash because request paths are appended to it.
     */
    enum class Environment(val host: String) {
        PROD("https://member.example.com/"),
        UAT1("https://member-uat1.example.com/"),
        UAT2("https://member-uat2.example.com/"),
        EVEREST("https://member-everest.example.com/"),
        DEV2("https://member-dev2.example.com/"),
        DEV5("https://member-dev5.example.com/"),
        DEV10("https://member-dev10.example.com/"),
        DEV18("https://member-dev18.example.com/")
    }

    /**
     * A separate enum from Environment, so an authentication host cannot be passed where a
     * member-API host is expected.
     */
    enum class MosaicEnvironment(val host: String) {
        PROD("https://auth.example.com/"),
        TST("https://auth-tst.example.com/"),
        DEV("https://auth-dev.example.com/"),
        POC("https://auth-poc.example.com/")
    }
}
