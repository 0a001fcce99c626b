#!/usr/bin/env bash
# Builds the plug-in and an Eclipse IDE with it installed (tests skipped; give --with-tests to run
# them too), then starts that IDE on the workspace ./workspace, which the build does not touch.
set -e
cd "$(dirname "$0")"
if [ "$1" = --with-tests ]; then mvn -B clean verify; else mvn -B clean verify -DskipTests; fi
case "$(uname -m)" in aarch64|arm64) arch=aarch64 ;; *) arch=x86_64 ;; esac
eclipse=org.y42.vmseditor.product/target/products/org.y42.vmseditor.ide/linux/gtk/$arch/eclipse
exec java -jar "$eclipse"/plugins/org.eclipse.equinox.launcher_*.jar -data "$PWD/workspace"
