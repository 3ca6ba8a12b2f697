import NetKernelPlugin._

// The stand-in for NetKernel's Maven repository
ThisBuild / resolvers += "NetKernel stand-in repository" at file("../stubs/netkernel-maven").getAbsoluteFile.toURI.toString

// The modules that nkCreateModule makes for urn:org:example, with its doc and test modules
lazy val module = NetKernelModuleProject("urn-org-example", "urn.org.example")
lazy val moduleDoc = NetKernelModuleProject("urn-org-example-doc", "urn.org.example.doc")
lazy val moduleTest = NetKernelModuleProject("urn-org-example-test", "urn.org.example.test")

lazy val examplePackage = NetKernelPackageProject("example-package", "package")
