import java.io.File

import sbt.Keys._
import sbt._

/**
 * This is the main entry point to this sbt plugin.
 *
 */
object NetKernelPlugin extends AutoPlugin {

  override def trigger = allRequirements

  /**
   * Gets the name of the project by looking at the name of the folder it is held in
   * @return The name of the project that sbt is running in
   */
  def getProjectName = System.getProperty("user.dir").split(File.separatorChar).last

  /**
   * Registers the NetKernel commands
   */
  override lazy val globalSettings = Seq(
    commands += CommandStatus.nkStatus,
    commands += CommandCreateModule.nkCreateModuleCommand,
    commands += CommandCreatePackage.nkCreatePackage,
    commands += CommandCreateIntelliJProject.nkCreateIntelliJProject,
    commands += CommandRemoveIntelliJProject.nkRemoveIntelliJProject,
    commands += CommandModuleManagement.nkModulesToStage,
    commands += CommandModuleManagement.nkModulesToActive,
    commands += CommandModuleManagement.nkModulesToArchive
  )

  /**
   * Adds some custom settings and tasks that we will or could use
   */
  override def projectSettings = Seq(
    nkIsRunning in ThisBuild := NetKernelHelper.isNetKernelRunning,
    nkInstallationLocation in ThisBuild := NetKernelHelper.getNetKernelInstallationLocation,
    nkProjectName in ThisBuild := getProjectName
  )

  /**
   * Returns the name of the current project
   */
  val nkProjectName = SettingKey[String](
    "nkProjectName",
    "The name of the current project")

  /**
   * Gets the run level that this module/package should be deployed at in NetKernel.
   */
  val nkPackageRunLevel = SettingKey[Integer](
    "nkPackageRunLevel",
    "The NetKernel run level for modules in this package")

  /**
   * Returns the installation location of the currently running instance of NetKernel.
   */
  val nkInstallationLocation = TaskKey[String](
    "nkInstallationLocation",
    "The installation location of the currently running instance of NetKernel")

  /**
   * Returns true if NetKernel appears to be currently running
   */
  val nkIsRunning = TaskKey[Boolean](
    "nkIsRunning",
    "Indicates if NetKernel is running")

  val nkMakePackageManifest = TaskKey[Seq[File]](
    "nkMakePackageManifest",
    "Creates an Apposite Package manifest document"
  )

  /**
   * Builds a package project with run level 2. Unlike module projects, it gets no NetKernel
   * dependencies or Maven resolver.
   */
  def NetKernelPackageProject(name: String, directory: String): Project = {
    Project(name, file(directory)) settings (

      nkPackageRunLevel := 2,

      // The package's manifest.xml and module jars, which `package` packs
      nkMakePackageManifest := CommandCreatePackage.makePackageManifest((resourceManaged in Compile).value,
        Keys.name.value, description.value, version.value, nkPackageRunLevel.value),
      mappings in (Compile, packageBin) ++=
        nkMakePackageManifest.value pair Path.relativeTo((resourceManaged in Compile).value),

      artifactName := {
        (sv: ScalaVersion, module: ModuleID, artifact: Artifact) =>
          // Same dot-for-dash naming as modules, with ".nkp." before the extension: name "my-pkg",
          // revision "1.0", extension "jar" gives "my.pkg-1.0.nkp.jar". The Scala version is
          // ignored, so no "_2.x" suffix appears.
          artifact.name.replace('-', '.') + "-" + module.revision + ".nkp." + artifact.extension
      }

      )
  }

  /**
   * Builds a module project that compiles against the NetKernel libraries, which are fetched from
   * the NetKernel Maven repository added below.
   */
  def NetKernelModuleProject(name: String, directory: String): Project = {
    Project(name, file(directory)) settings(

      libraryDependencies ++= Seq(
        Dependencies.xml_core,
        Dependencies.netkernel_impl,
        Dependencies.netkernel_api,
        Dependencies.module_standard,
        Dependencies.layer0,
        Dependencies.cache_se,
        Dependencies.ext_layer1,
        Dependencies.json,
        Dependencies.http_tpt,
        Dependencies.ext_system
        ),

      resolvers += "NetKernel remote Maven repo" at "https://maven.netkernel.org/netkernel-maven/",

      //Module artifacts are named [name with dashes turned to dots]-[revision].[extension]
      artifactName := {
        (sv: ScalaVersion, module: ModuleID, artifact: Artifact) =>
          // For example, name "my-module", revision "1.0" and extension "jar" give
          // "my.module-1.0.jar". The Scala version is ignored.
          artifact.name.replace('-', '.') + "-" + module.revision + "." + artifact.extension
      }

      )
  }

}
