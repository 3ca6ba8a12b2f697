// The plugin jar that `mvn package` builds, and the plugin's own dependency
Compile / unmanagedJars += file("../target/netkernel-sbt-plugin_2.12_1.0-0.1.15.jar").getAbsoluteFile

libraryDependencies += "net.databinder.dispatch" %% "dispatch-core" % "0.13.4"
