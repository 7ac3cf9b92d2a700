#!/bin/bash
# Prepares a fresh Debian machine (as root) to build and run the app under Robolectric: aapt and
# the framework resources it links against, and the stand-ins of the device's DDR and EMMC test
# scripts (stubs/data) at the paths the tasks run them from, with the directory the DDR task
# hands its script.
set -euo pipefail
cd "$(dirname "$0")/.."
export DEBIAN_FRONTEND=noninteractive
apt-get update -qq
apt-get install -y -qq aapt android-framework-res unzip > /dev/null
install -D -m 755 stubs/data/test_ddr_rw.sh /data/test_ddr_rw.sh
install -D -m 755 stubs/data/test_emmc_rate.sh /data/test_emmc_rate.sh
mkdir -p /mnt/ramdisk
