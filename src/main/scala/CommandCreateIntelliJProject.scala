/*
 * Defines an sbt command that lays out an IntelliJ project for the current build directory, but
 * only when no .idea directory exists yet. It writes the project name, a fixed set of XML settings
 * files from IntelliJHelper, one .iml file per module directory listed by NetKernelHelper, and
 * finally a modules.xml that lists those modules. The command only changes files on disk and hands
 * sbt back the state it received.
 */
import java.io.File

import sbt._

import scala.xml.XML

/**
 * Creates all files that are needed so that NetKernel projects
 * can be opened as IntelliJ projects.
 */
object CommandCreateIntelliJProject {
  lazy val nkCreateIntelliJProject = Command.command("nkCreateIntelliJProject") { (state: State) =>

    // An existing .idea directory is left untouched and nothing is overwritten, so rerunning the
    // command after a first run only prints this message.
    if (FileSystemHelper.existsDirectory(".idea")) {
      println("There already is an IntelliJ project")
    } else {
      FileSystemHelper.createDirectory(".idea")

      // idea project name
      val projectDirectory = System.getProperty("user.dir")
      // The project name is the last path segment of the working directory; for example /work/demo
      // gives demo.
      val projectName = projectDirectory.split(File.separatorChar).last
      FileSystemHelper.writeToFile(projectDirectory + "/.idea/.name", projectName)

      // all main project files
      XML.save(new File(".idea/ant.xml").getAbsolutePath, IntelliJHelper.antXML, "UTF-8", xmlDecl = true)
      XML.save(new File(".idea/compiler.xml").getAbsolutePath, IntelliJHelper.compilerXML, "UTF-8", xmlDecl = true)
      XML.save(new File(".idea/codeStyleSettings.xml").getAbsolutePath, IntelliJHelper.codeStyleSettingsXML,
        "UTF-8", xmlDecl = true)

      FileSystemHelper.createDirectory(".idea/copyright")
      XML.save(new File(".idea/copyright/profiles_settings.xml").getAbsolutePath, IntelliJHelper.profilesSettingsXML,
        "UTF-8", xmlDecl = true)

      XML.save(new File(".idea/encodings.xml").getAbsolutePath, IntelliJHelper.encodingsXML,
        "UTF-8", xmlDecl = true)
      XML.save(new File(".idea/gradle.xml").getAbsolutePath, IntelliJHelper.gradleSettingsXML,
        "UTF-8", xmlDecl = true)

      FileSystemHelper.createDirectory(".idea/inspectionProfiles")

      XML.save(new File(".idea/misc.xml").getAbsolutePath, IntelliJHelper.miscXML, "UTF-8", xmlDecl = true)
      // This first modules.xml is the static template. It is replaced at the end, once the module
      // list is known, so that later save must stay after this one.
      XML.save(new File(".idea/modules.xml").getAbsolutePath, IntelliJHelper.modulesXML,
        "UTF-8", xmlDecl = true)

      FileSystemHelper.createDirectory(".idea/scopes")
      XML.save(new File(".idea/scopes/scope_settings.xml").getAbsolutePath, IntelliJHelper.scopeSettingsXML,
        "UTF-8", xmlDecl = true)
      XML.save(new File(".idea/uiDesigner.xml").getAbsolutePath, IntelliJHelper.uiDesignerXML,
        "UTF-8", xmlDecl = true)

      XML.save(new File(".idea/vcs.xml").getAbsolutePath, IntelliJHelper.vcsXML, "UTF-8", xmlDecl = true)

      // generate iml files for all sub-modules
      val subProjectDirectories = NetKernelHelper.moduleList
      // iterate over them
      subProjectDirectories.foreach {
        (dir) => {
          // Each .iml file goes inside its module directory and is named after it, resolved
          // against the working directory: a directory named mod gets mod/mod.iml.
          XML.save(new File(dir.getName + "/" + dir.getName + ".iml").getAbsolutePath,
            IntelliJHelper.moduleIMLXML, "UTF-8", xmlDecl = true)
        }
      }

      // overwrite modules.xml to respect the sub-modules
      XML.save(new File(".idea/modules.xml").getAbsolutePath,
        IntelliJHelper.getModulesXML(subProjectDirectories), "UTF-8", xmlDecl = true)
    }

    // The state is returned unchanged whichever branch ran.
    state
  }
}
