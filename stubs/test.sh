#!/usr/bin/env bash
# Builds the program and runs all tests, under a virtual X display for the Swing tests.
set -euo pipefail
cd "$(dirname "$0")/.."
xvfb-run -a -s "-screen 0 1600x1000x24" mvn -B package
