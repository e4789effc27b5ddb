/*
 * Empty host stand-in for the MSA OAID SDK's native library. The build compiles this file into
 * libmsaoaidsec.so so that System.loadLibrary("msaoaidsec") in the Application finds a library;
 * the OAID itself comes from the Java stand-in com.bun.miitmdid.core.MdidSdkHelper.
 */
