import java.io.File

import sbt._

import scala.xml.XML

/**
 * Creates an Apposite package of the modules in this project.
 */
object CommandCreatePackage {
  /**
   * Packages every package project, the ones NetKernelPackageProject gives a run level.
   */
  lazy val nkCreatePackage: Command = Command.command("nkCreatePackage") { (state: State) =>
    val extracted = Project.extract(state)
    val packageProjects = extracted.structure.allProjectRefs.filter(
      ref => extracted.getOpt(NetKernelPlugin.nkPackageRunLevel in ref).isDefined)
    packageProjects.map(_.project + "/package").toList ::: state
  }

  /**
   * Writes manifest.xml and, under modules/, a jar of each module's target/classes, test modules left out.
   * Each module's uri and version come from its module.xml.
   */
  def makePackageManifest(directory: File, name: String, description: String, version: String,
                          runLevel: Integer): Seq[File] = {
    val modules = NetKernelHelper.moduleListPackage.map { dir =>
      val classes = dir / "target" / "classes"
      val identity = XML.loadFile(classes / "module.xml") \ "meta" \ "identity"
      val source = "modules/" + dir.getName + "-" + (identity \ "version").text + ".jar"
      IO.jar(Path.allSubpaths(classes), directory / source, new java.util.jar.Manifest, None)
      <module>
        <uri>{(identity \ "uri").text}</uri>
        <version>{(identity \ "version").text}</version>
        <runlevel>{runLevel}</runlevel>
        <source>{source}</source>
        <expand>true</expand>
      </module>
    }
    XML.save((directory / "manifest.xml").getAbsolutePath,
      <manifest>
        <name>{name}</name>
        <description>{description}</description>
        <version>{version}</version>
        <modules>{modules}</modules>
      </manifest>, "UTF-8", xmlDecl = true)
    (directory / "manifest.xml") +: modules.map(module => directory / (module \ "source").text)
  }
}
