#!/usr/bin/env bash
# Builds the program, starts MariaDB and the stand-in (stubs/start.sh), then runs all tests under
# a virtual X display for the Swing tests.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q package -DskipTests
bash stubs/start.sh
xvfb-run -a -s "-screen 0 1600x1000x24" mvn -B package
