/*
 * Declares the NetKernel library coordinates, each with an open-ended version range, so that
 * resolution takes the newest release at or above the stated minimum.
 */
import sbt._

object Dependencies {
  /**
   * The Ivy range "[2.6.1,)" has an inclusive lower bound of 2.6.1 and no upper bound; a single %
   * adds no Scala version suffix to the name.
   */
  val xml_core = "urn.org.netkernel" % "xml.core" % "[2.6.1,)"
  val netkernel_impl = "urn.com.ten60.core" % "netkernel.impl" % "[4.36.24,)"
  val netkernel_api = "urn.com.ten60.core" % "netkernel.api" % "[4.2.5,)"
  val module_standard = "urn.com.ten60.core" % "module.standard" % "[1.66.29,)"
  val layer0 = "urn.com.ten60.core" % "layer0" % "[1.108.57,)"
  val cache_se = "urn.com.ten60.core" % "cache.se" % "[1.6.11,)"
  val ext_layer1 = "urn.org.netkernel" % "ext.layer1" % "[1.52.26,)"
  val json = "urn.org.netkernel" % "json.core" % "[1.6.3,)"
  val http_tpt = "urn.org.netkernel" % "tpt.http" % "[2.26.1,)"
  val ext_system = "urn.org.netkernel" % "ext.system" % "[1.39.29,)"
  val util_image = "urn.org.netkernel" % "util.image" % "[1.3.1,)"
  val rdf_jena = "urn.org.netkernel" % "rdf.jena" % "[2.7.4,)"
}
