#!/bin/sh
# Stand-in for the device's EMMC test script /data/test_emmc_rate.sh, which ships with the device
# and can't be had here; tools/setup.sh installs it at that path. Usage: test_emmc_rate.sh DIR
# (the EMMC task passes /data). Writes an 8 MB file into DIR and syncs it, reads it back and
# prints the write and read rates. Exits 0 on success, and non-zero when DIR is missing or
# unwritable or the file reads back short.
dir=$1
size_mb=8
file=$dir/emmc_rate_test.$$

if [ ! -d "$dir" ] || [ ! -w "$dir" ]; then
    echo "emmc: $dir is missing or not writable" >&2
    exit 1
fi
start=$(date +%s%N)
if ! dd if=/dev/zero of="$file" bs=1048576 count=$size_mb conv=fsync 2>/dev/null; then
    echo "emmc: writing $file failed" >&2
    rm -f "$file"
    exit 1
fi
written=$(date +%s%N)
read_bytes=$(dd if="$file" bs=1048576 2>/dev/null | wc -c)
done_reading=$(date +%s%N)
rm -f "$file"
if [ "$read_bytes" -ne $((size_mb * 1048576)) ]; then
    echo "emmc: read back $read_bytes of $((size_mb * 1048576)) bytes" >&2
    exit 1
fi
# KB/s = KB * 1e9 / elapsed ns
echo "emmc: write $((size_mb * 1024 * 1000000000 / (written - start + 1))) KB/s," \
    "read $((size_mb * 1024 * 1000000000 / (done_reading - written + 1))) KB/s"
exit 0
